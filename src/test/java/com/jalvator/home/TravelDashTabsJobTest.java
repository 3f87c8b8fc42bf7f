/*
 * Opens the travel dash from the main screen's side menu and walks its tabs in order. On each tab
 * it checks the page title, waits for the tab's campaign fetch to post and checks that the page
 * shows the deal text. The test first stops the store sync service and syncs stores, then calls
 * showsTheDeal for the tabs at indexes 0, 2, 3, 4 and 5. showsTheDeal switches the ViewPager,
 * awaits the tab's success event, idles and searches the dash's child fragments for the page of
 * the expected class.
 */
package com.jalvator.home;

import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.syncStores;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ActivityScenario;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.fragment.TravelDutyFreeFragment;
import com.jalvator.fragment.TravelHotelsFragment;
import com.jalvator.fragment.TravelKoreaTravelFragment;
import com.jalvator.fragment.TravelPopularHotelsFragment;
import com.jalvator.fragment.TravelRentalCarTicketsFragment;
import com.jalvator.start.JobTestSupport;
import com.jalvator.task.FetchHotelsSuccessEvent;
import com.jalvator.task.FetchTravelDutyFreeSuccessEvent;
import com.jalvator.task.FetchTravelHotelsSuccessEvent;
import com.jalvator.task.FetchTravelKoreaTravelSuccessEvent;
import com.jalvator.task.FetchTravelRentalCarTicketsSuccessEvent;
import com.jalvator.util.StoreSyncServiceHelper;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The travel dash's tabs other than flights (RegionalDashJobTest): walked one by one from the main screen's side menu,
 * each, titled after its page, shows the deal of its own campaign at the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelDashTabsJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().withStandIn();

    @Test
    public void eachTravelTabShowsItsCampaignsDeal() throws Exception {
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        // The popular hotels are shown with their stores, as the app's store sync caches them.
        StoreSyncServiceHelper.stop();
        syncStores();
        scenario.onActivity(activity -> {
            Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
            // The travels item is added first so performIdentifierAction has an item with that id
            // to act on; its title is empty because no check reads it.
            menu.add(Menu.NONE, R.id.nav_item_travels, Menu.NONE, "");
            // Firing the item as if it were tapped makes the travel dash the activity's current
            // fragment, which is where showsTheDeal looks for the pager.
            menu.performIdentifierAction(R.id.nav_item_travels, 0);
        });
        idle();
        // Each call checks the title at its index before switching, so the expected titles pin the
        // order of the dash's tabs.
        showsTheDeal(scenario, 0, "HOTELS", FetchTravelHotelsSuccessEvent.class, TravelHotelsFragment.class);
        showsTheDeal(scenario, 2, "KOREA TRAVEL", FetchTravelKoreaTravelSuccessEvent.class, TravelKoreaTravelFragment.class);
        showsTheDeal(scenario, 3, "DUTY FREE", FetchTravelDutyFreeSuccessEvent.class, TravelDutyFreeFragment.class);
        showsTheDeal(scenario, 4, "RENTAL CARS & TICKETS", FetchTravelRentalCarTicketsSuccessEvent.class, TravelRentalCarTicketsFragment.class);
        showsTheDeal(scenario, 5, "POPULAR HOTELS", FetchHotelsSuccessEvent.class, TravelPopularHotelsFragment.class);
    }

    /**
     * Switches the dash to the tab, which is titled after its page, waits for its campaign and checks that its page
     * shows the campaign's deal.
     */
    private void showsTheDeal(ActivityScenario<DrawerActivity> scenario, int tab, String title, Class<?> fetched,
            Class<? extends Fragment> page) throws InterruptedException {
        scenario.onActivity(activity -> {
            ViewPager pager = activity.getCurrentFragment().requireView().findViewById(R.id.pager);
            // The title is checked before the switch, so a reordered tab list fails here on the
            // title instead of later on the page class.
            assertEquals(title, String.valueOf(pager.getAdapter().getPageTitle(tab)));
            // Passing false switches without smooth scrolling, so the page changes at once instead
            // of through an animation.
            pager.setCurrentItem(tab, false);
        });
        // Waiting on this tab's own success event ensures its fetch has finished before the page's
        // views are read.
        job.api().await(fetched);
        idle();
        scenario.onActivity(activity -> {
            for (Fragment shown : activity.getCurrentFragment().getChildFragmentManager().getFragments()) {
                // The page is matched by class, not by index, because the child fragment manager's
                // list is not indexed by tab.
                if (page.isInstance(shown)) {
                    List<String> texts = textsOf(shown.requireView());
                    assertTrue(page.getSimpleName() + ": " + texts, texts.contains("15% off flights to Jeju"));
                    return;
                }
            }
            // Reached only when no child fragment has the expected class, so a missing tab fails
            // with its class name instead of passing.
            throw new AssertionError("no " + page.getSimpleName() + " tab");
        });
    }
}
