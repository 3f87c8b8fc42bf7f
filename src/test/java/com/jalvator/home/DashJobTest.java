package com.jalvator.home;

import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.open;
import static com.jalvator.start.JobTestSupport.settle;
import static com.jalvator.start.JobTestSupport.tapRow;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ActivityScenario;
import androidx.viewpager.widget.ViewPager;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.adapter.DashPagerAdapter;
import com.jalvator.data.StoreModel;
import com.jalvator.fragment.DashFragment;
import com.jalvator.fragment.FavoriteStoresFragment;
import com.jalvator.fragment.HotDealsFragment;
import com.jalvator.fragment.PrimaryCampaignFragment;
import com.jalvator.fragment.StoreDetailFragment;
import com.jalvator.region.RegionManager;
import com.jalvator.start.JobTestSupport;
import com.jalvator.task.FetchHotDealsTask;
import com.jalvator.util.AppboyDeeplinkingHelper;
import com.jalvator.util.StoreSyncServiceHelper;
import com.jalvator.util.managers.DisplayStateManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The dash job from the main screen, against the server stand-in's seed: its campaign tab with the primary campaign's
 * essential stores, and its hot coupons tab, with the cash back of the store sync it starts; a campaign push turns it
 * to its campaign tab, whose store rows open the stores.
 */
@RunWith(RobolectricTestRunner.class)
public class DashJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().withStandIn();

    @Test
    public void theDashShowsItsCampaignsEssentialStoresAndATabSwitchShowsItsHotCoupons() throws Exception {
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        // The dash's hot deals fetch asks the main screen to start the store sync.
        open(DashFragment.class, new Bundle());
        job.api().await(FetchHotDealsTask.FetchHotDealsSuccessEvent.class);
        job.api().await(StoreSyncServiceHelper.StoreSyncCompletedEvent.class);
        idle();
        // The dash opens on its campaign tab; the first tab is the hot coupons campaign.
        scenario.onActivity(activity -> {
            ViewPager pager = activity.getCurrentFragment().requireView().findViewById(R.id.pager);
            assertEquals(2, pager.getCurrentItem());
            // Each tab is titled after its page: hot deals, in-store, the campaign and the member's favourites.
            assertEquals(Arrays.asList("NEW & HOT", "IN-STORE", "FEATURED STORES", "FAVORITES"), titles(pager));
            // The campaign tab lists the primary campaign's essential stores (the featured ones) alone.
            Fragment campaign = null;
            for (Fragment page : activity.getCurrentFragment().getChildFragmentManager().getFragments()) {
                if (page instanceof PrimaryCampaignFragment) {
                    campaign = page;
                }
            }
            List<String> campaignTexts = textsOf(campaign.requireView());
            assertTrue(campaignTexts.toString(), campaignTexts.contains("Blue Harbor Outfitters"));
            assertFalse(campaignTexts.toString(), campaignTexts.contains("Circuit Corner"));
            pager.setCurrentItem(0, false);
        });
        idle();
        scenario.onActivity(activity -> {
            ViewPager pager = activity.getCurrentFragment().requireView().findViewById(R.id.pager);
            assertEquals(0, pager.getCurrentItem());
            HotDealsFragment hotDeals = null;
            for (Fragment page : activity.getCurrentFragment().getChildFragmentManager().getFragments()) {
                if (page instanceof HotDealsFragment) {
                    hotDeals = (HotDealsFragment) page;
                }
            }
            List<String> texts = textsOf(hotDeals.requireView());
            // The campaign's coupons under their stores, with the stores' cash back from the sync.
            assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Blue Harbor Outfitters", "20% off winter coats",
                    "Stride Shoes", "Free shipping on all shoes", "Circuit Corner", "$10 off laptops")));
            // Each store's current rate, which the store list's reward carries (not the seed stores' former 3% and 1%).
            assertTrue(texts.toString(), texts.containsAll(Arrays.asList("6% Cash Back", "4% Cash Back", "2.5% Cash Back")));
        });
    }

    // In Canada, which has no in-store tab, the second tab is the member's favourites as well.
    @Test
    public void inCanadaTheSecondTabIsTitledAfterTheFavouritesItShows() {
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_CA);
        try {
            DrawerActivity main = job.start(DrawerActivity.class, null);
            open(DashFragment.class, new Bundle());
            idle();
            ViewPager pager = main.getCurrentFragment().requireView().findViewById(R.id.pager);
            assertTrue(((DashPagerAdapter) pager.getAdapter()).createFragment(1) instanceof FavoriteStoresFragment);
            assertEquals(Arrays.asList("NEW & HOT", "FAVORITES", "FEATURED STORES", "FAVORITES"), titles(pager));
        } finally {
            RegionManager.setTenantCode(RegionManager.TENANT_CODE_US);
        }
    }

    // During the brand transition the dash shows the banner that announces the new brand, with its text.
    @Test
    public void duringTheBrandTransitionTheDashShowsTheNewBrandsBanner() {
        DisplayStateManager.setDisplayState(DisplayStateManager.STATE_TRANSITION);
        DrawerActivity main = job.start(DrawerActivity.class, null);
        open(DashFragment.class, new Bundle());
        idle();
        TextView banner = main.getCurrentFragment().requireView().findViewById(R.id.rakuten_info_banner_view);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("We have a new name. Tap to learn more.", banner.getText().toString());
    }

    private static List<String> titles(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        }
        return titles;
    }

    // A push that names the campaign ("sc") is tapped over the main screen, which shows the dash's hot coupons tab (a
    // single-task screen: the push's intent reaches it as a new intent): the dash turns to its campaign tab, where a
    // store's row opens the store's detail.
    @Test
    public void aCampaignPushTurnsTheDashToItsCampaignTabWhoseStoreRowOpensTheStore() throws Exception {
        DrawerActivity main = job.start(DrawerActivity.class, null);
        open(DashFragment.class, new Bundle());
        job.api().await(FetchHotDealsTask.FetchHotDealsSuccessEvent.class);
        job.api().await(StoreSyncServiceHelper.StoreSyncCompletedEvent.class);
        idle();
        ViewPager pager = main.getCurrentFragment().requireView().findViewById(R.id.pager);
        pager.setCurrentItem(0, false);
        idle();

        job.newIntent(main, AppboyDeeplinkingHelper.createIntentFromMap(main, Collections.singletonMap("d", "sc"),
                R.string.tracking_event_source_value_push_notification, 1L));
        idle();
        assertEquals(2, pager.getCurrentItem());

        ListView campaignList = null;
        for (Fragment page : main.getCurrentFragment().getChildFragmentManager().getFragments()) {
            if (page instanceof PrimaryCampaignFragment) {
                campaignList = page.requireView().findViewById(R.id.list);
            }
        }
        tapRow(campaignList, "Blue Harbor Outfitters");
        settle(1_000);
        Fragment shown = main.getCurrentFragment();
        assertTrue(String.valueOf(shown), shown instanceof StoreDetailFragment);
        assertEquals(101L, shown.requireArguments().getLong(StoreModel.KEY_STORE_ID));
    }
}
