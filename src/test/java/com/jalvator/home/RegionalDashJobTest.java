package com.jalvator.home;

import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.open;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ActivityScenario;
import androidx.viewpager.widget.ViewPager;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.enums.NavigationItem;
import com.jalvator.fragment.TravelFlightsFragment;
import com.jalvator.start.JobTestSupport;
import com.jalvator.task.FetchMartHotDealsSuccessEvent;
import com.jalvator.task.FetchTravelFlightsSuccessEvent;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The regional dashes opened from the main screen's navigation, their tabs filled from the server stand-in's campaigns. */
@RunWith(RobolectricTestRunner.class)
public class RegionalDashJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().withStandIn();

    @Test
    public void theTravelDashShowsTheFlightsCampaignOnItsFlightsTab() throws Exception {
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        open(NavigationItem.TRAVELS.getFragmentClass(), NavigationItem.TRAVELS.buildArguments());
        scenario.onActivity(activity -> {
            ViewPager pager = activity.getCurrentFragment().requireView().findViewById(R.id.pager);
            pager.setCurrentItem(1, false);
        });
        job.api().await(FetchTravelFlightsSuccessEvent.class);
        idle();
        scenario.onActivity(activity -> {
            for (Fragment page : activity.getCurrentFragment().getChildFragmentManager().getFragments()) {
                if (page instanceof TravelFlightsFragment) {
                    List<String> texts = textsOf(page.requireView());
                    assertTrue(texts.toString(), texts.contains("15% off flights to Jeju"));
                    return;
                }
            }
            throw new AssertionError("no flights tab");
        });
    }

    @Test
    public void theMartDashShowsItsHotDeals() throws Exception {
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        // The mart's deals are shown with their stores, which the app's store sync caches.
        JobTestSupport.syncStores();
        open(NavigationItem.MART.getFragmentClass(), NavigationItem.MART.buildArguments());
        job.api().await(FetchMartHotDealsSuccessEvent.class);
        idle();
        scenario.onActivity(activity -> {
            List<String> texts = textsOf(activity.getCurrentFragment().requireView());
            assertTrue(texts.toString(), texts.contains("Two for one on running socks"));
        });
    }
}
