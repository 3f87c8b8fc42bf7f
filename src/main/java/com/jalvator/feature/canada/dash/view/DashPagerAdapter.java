/*
 * Supplies the dash pager's tab fragments and titles for positions 0 to 3. The title set depends
 * on whether the in-store native feature is supported, and the title at position 2 is replaced by
 * the stored campaign title while a scheduled campaign exists. createFragment reuses a fragment
 * the FragmentManager already holds under a tag built from the position. Otherwise it builds hot
 * deals, in-store or favourite stores, primary campaign, or favourite stores for positions 0 to 3,
 * each with dash headers and sort options on.
 */
package com.jalvator.feature.canada.dash.view;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.adapter.RakutenFragmentPagerAdapter;
import com.jalvator.feature.canada.hotDeals.view.HotDealsFragment;
import com.jalvator.feature.canada.primaryCampaign.view.PrimaryCampaignFragment;
import com.jalvator.feature.vertical.inStore.config.InStoreNativeFeatureConfig;
import com.jalvator.feature.vertical.inStore.oldInStore.viewPager.inStoreOffersTab.view.InStoreFragment;
import com.jalvator.fragment.BaseFeaturedFragment;
import com.jalvator.fragment.FavoriteStoresFragment;
import com.jalvator.util.ScheduledCampaignHelper;
import com.jalvator.util.SharedPreferencesHelper;

public class DashPagerAdapter extends RakutenFragmentPagerAdapter {

    @Override
    public final CharSequence getPageTitle(int position) {
        String[] tabTitles = (String[]) this.lazyTabTitles.getValue();
        String title = null;
        // The title is null when there are no titles or when the position is past the end of the
        // array.
        if (tabTitles != null && position < tabTitles.length) {
            String tabTitle = tabTitles[position];
            // With a campaign active, position 2 returns the stored title, which is null if the
            // preference is unset; every other position uses its array entry.
            title = (ScheduledCampaignHelper.hasCampaign() && position == 2) ? SharedPreferencesHelper.getPreferences().getString(ScheduledCampaignHelper.currentCampaignTitleKey, null) : tabTitle;
        }
        return title;
    }

    @Override
    public final Fragment createFragment(int position) {
        String tag = android.support.v4.media.a_2.n("android:switcher:2131363485:", position);
        // A found fragment is cast to BaseFeaturedFragment, so a fragment of another type under
        // this tag would throw ClassCastException.
        Fragment fragment = (BaseFeaturedFragment) this.fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            if (position == 0) {
                int argType = HotDealsFragment.argType;
                Bundle args = new Bundle();
                args.putBoolean("EXTRA_SHOULD_SHOW_DASH_HEADERS", true);
                args.putBoolean("EXTRA_SHOULD_SHOW_SORT_OPTIONS", true);
                fragment = new HotDealsFragment();
                fragment.setArguments(args);
            } else if (position != 1) {
                if (position == 2) {
                    int argType = PrimaryCampaignFragment.argType;
                    Bundle args = new Bundle();
                    args.putBoolean("EXTRA_SHOULD_SHOW_DASH_HEADERS", true);
                    args.putBoolean("EXTRA_SHOULD_SHOW_SORT_OPTIONS", true);
                    fragment = new PrimaryCampaignFragment();
                    fragment.setArguments(args);
                } else if (position == 3) {
                    int argType = FavoriteStoresFragment.argType;
                    Bundle args = new Bundle();
                    args.putBoolean("EXTRA_SHOULD_SHOW_DASH_HEADERS", true);
                    args.putBoolean("EXTRA_SHOULD_SHOW_SORT_OPTIONS", true);
                    fragment = new FavoriteStoresFragment();
                    fragment.setArguments(args);
                } else {
                    // Only positions 0 to 3 are valid; any other position throws.
                    throw new IllegalArgumentException("Invalid dash fragment position");
                }
            } else if (InStoreNativeFeatureConfig.INSTANCE.isFeatureSupported()) {
                fragment = new InStoreFragment();
                Bundle args = new Bundle();
                args.putBoolean("EXTRA_SHOULD_SHOW_DASH_HEADERS", true);
                args.putBoolean("EXTRA_SHOULD_SHOW_SORT_OPTIONS", true);
                fragment.setArguments(args);
            } else {
                // Without the feature, position 1 gets a FavoriteStoresFragment with the same
                // arguments as position 3.
                int argType = FavoriteStoresFragment.argType;
                Bundle args = new Bundle();
                args.putBoolean("EXTRA_SHOULD_SHOW_DASH_HEADERS", true);
                args.putBoolean("EXTRA_SHOULD_SHOW_SORT_OPTIONS", true);
                fragment = new FavoriteStoresFragment();
                fragment.setArguments(args);
            }
        }
        return fragment;
    }

    @Override
    public final String[] getTabTitles() {
        // The flag picks between the two title arrays, both read from the application instance's
        // resources.
        return InStoreNativeFeatureConfig.INSTANCE.isFeatureSupported()
                ? JalvatorApp.instance.getResources().getStringArray(R.array.dash_tab_titles_in_store_cashback)
                : JalvatorApp.instance.getResources().getStringArray(R.array.dash_tab_titles);
    }

    public DashPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
