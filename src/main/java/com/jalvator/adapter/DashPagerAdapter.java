/*
 * Supplies the dashboard tabs. The tenant's feature flags pick one of three title arrays, and the
 * array's length sets the page count. createFragment builds the featured fragment for each
 * position, or reuses one the fragment manager already holds. Page 0 is always hot deals; page 1
 * is in-store, secondary campaign or favorites, following the same flag order used for the titles;
 * pages 2 and 3 are the primary campaign and favorites. While a scheduled campaign is active, the
 * third tab's title is replaced by the campaign title.
 */
package com.jalvator.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalvator.JalvatorApp;
import com.jalvator.api.TenantManager;
import com.jalvator.fragment.BaseFeaturedFragment;
import com.jalvator.fragment.FavoriteStoresFragment;
import com.jalvator.fragment.HotDealsFragment;
import com.jalvator.fragment.PrimaryCampaignFragment;
import com.jalvator.fragment.SecondaryCampaignFragment;
import com.jalvator.fragment.instore.InStoreFragment;
import com.jalvator.usc.R;
import com.jalvator.util.ScheduledCampaignHelper;
import com.jalvator.util.StringHelper;

public class DashPagerAdapter extends FragmentPagerAdapter {
    protected String[] tabTitles;
    protected FragmentManager fragmentManager;
    /**
     * Read once when the adapter is created and passed to every fragment it builds.
     */
    protected boolean showSortOptions = TenantManager.getInstance().shouldDisplaySortOptions();

    public DashPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
        loadTabTitles();
    }

    protected void loadTabTitles() {
        if (TenantManager.getInstance().supportsInStoreCashBack()) {
            tabTitles = JalvatorApp.getInstance().getResources().getStringArray(R.array.dash_tab_titles_in_store);
        } else if (TenantManager.getInstance().supportsSecondaryCampaign()) {
            tabTitles = JalvatorApp.getInstance().getResources().getStringArray(R.array.dash_tab_titles_secondary_campaign);
        } else {
            tabTitles = JalvatorApp.getInstance().getResources().getStringArray(R.array.dash_tab_titles);
        }
    }

    /** The page's fragment: the one the pager already holds, or a new one (the regional dashes' adapters give theirs). */
    public Fragment createFragment(int position) {
        // Looks up the tag FragmentPagerAdapter gives pages of R.id.pager, so a page that survived
        // recreation is reused rather than built twice. This only matches when the pager's view id
        // is R.id.pager.
        Fragment existingFragment = fragmentManager.findFragmentByTag(getFragmentTag(R.id.pager, position));
        // Anything stored under that tag must be a BaseFeaturedFragment; a missing fragment casts
        // to null, which leads to building a new one.
        BaseFeaturedFragment featuredFragment =  (BaseFeaturedFragment)existingFragment;
        if (featuredFragment == null) {
            switch (position) {
                case 0:
                    featuredFragment = HotDealsFragment.newInstance(true, showSortOptions);
                    break;
                case 1:
                    if (TenantManager.getInstance().supportsInStoreCashBack()) {
                        featuredFragment = InStoreFragment.newInstance(true, showSortOptions);
                    } else if (TenantManager.getInstance().supportsSecondaryCampaign()) {
                        featuredFragment = SecondaryCampaignFragment.Companion.newInstance(true, showSortOptions);
                    } else {
                        featuredFragment = FavoriteStoresFragment.newInstance(true, showSortOptions);
                    }
                    break;
                case 2:
                    featuredFragment = PrimaryCampaignFragment.newInstance(true, showSortOptions);
                    break;
                case 3:
                    featuredFragment = FavoriteStoresFragment.newInstance(true, showSortOptions);
                    break;
                default:
                    // Positions above 3 throw, so a title array with more than four entries would
                    // make the pager ask for a page that fails.
                    throw new IllegalArgumentException("Invalid dash fragment position");
            }
        }

        return featuredFragment;
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = tabTitles[position];

        // Example: with a campaign active, position 2 shows the campaign title instead of
        // tabTitles[2], and the other positions keep their array titles; both pass through
        // formatTitle.
        if (ScheduledCampaignHelper.isCampaignActive() && position == 2) {
            title = ScheduledCampaignHelper.getCampaignTitle();
        }

        return StringHelper.formatTitle(title);
    }

    public int getMaxTitleLength() {
        // Measures only the raw array entries, not the campaign title getPageTitle may substitute;
        // an empty array gives 0.
        int maxLength = 0;

        for (String title : tabTitles) {
            int titleLen = title.length();
            if (titleLen > maxLength) {
                maxLength = titleLen;
            }
        }
        return maxLength;
    }

    protected String getFragmentTag(int viewId, long position) {
        // Example: view id 5 and position 2 give "android:switcher:5:2".
        return "android:switcher:" + viewId + ":" + position;
    }
}
