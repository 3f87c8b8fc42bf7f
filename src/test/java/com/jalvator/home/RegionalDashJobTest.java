/*
 * Opens each regional dash from the side menu and checks what one of its tabs lists. Each test
 * opens the main screen, chooses a menu entry through select and, where needed, moves the dash's
 * ViewPager to a tab. It then awaits that tab's fetch event and idles before reading texts from
 * the matching child page that page finds. Tests that show stores first stop the store sync and
 * run syncStores, so the cache holds the seed's stores. The index test takes the activity back to
 * CREATED and then RESUMED and checks that the list's header count stays the same.
 */
package com.jalvator.home;

import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.syncStores;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.test.core.app.ActivityScenario;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.fragment.LocalStoreIndexedStoreListFragment;
import com.jalvator.fragment.LocalStoreNewStoresFragment;
import com.jalvator.fragment.OverseasStoreHotDealsFragment;
import com.jalvator.fragment.TravelFlightsFragment;
import com.jalvator.start.JobTestSupport;
import com.jalvator.task.FetchLocalStoreNewStoresSuccessEvent;
import com.jalvator.task.FetchMartHotDealsSuccessEvent;
import com.jalvator.task.FetchOverseasStoreHotDealsSuccessEvent;
import com.jalvator.task.FetchTravelFlightsSuccessEvent;
import com.jalvator.util.StoreSyncServiceHelper;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The regional dashes opened from the main screen's side menu, their tabs filled from the server stand-in's campaigns;
 * the local and overseas store dashes on the tab each opens with.
 */
@RunWith(RobolectricTestRunner.class)
public class RegionalDashJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().withStandIn();

    @Test
    public void theTravelDashShowsTheFlightsCampaignOnItsFlightsTab() throws Exception {
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        // select idles after choosing the entry, so the travel dash is the current fragment when
        // its pager is looked up.
        select(scenario, R.id.nav_item_travels);
        // Page index 1 is the tab expected to hold a TravelFlightsFragment; passing false switches
        // to it at once.
        scenario.onActivity(activity -> ((ViewPager) activity.getCurrentFragment().requireView().findViewById(R.id.pager))
                .setCurrentItem(1, false));
        // Awaited only after the tab switch, then idle lets the page bind the answer before its
        // texts are read.
        job.api().await(FetchTravelFlightsSuccessEvent.class);
        idle();
        scenario.onActivity(activity -> {
            // Returns at the first TravelFlightsFragment among the dash's child fragments; if
            // there is none, the test fails with the message below.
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
    public void theMartDashShowsItsHotDealsWithTheirStores() throws Exception {
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        // The deals are shown with their stores, which the app's store sync caches (one an earlier screen left is dropped).
        StoreSyncServiceHelper.stop();
        syncStores();
        select(scenario, R.id.nav_item_mart);
        // The fetch event can come before the list is bound, so idle runs the pending main-thread
        // work first.
        job.api().await(FetchMartHotDealsSuccessEvent.class);
        idle();
        scenario.onActivity(activity -> {
            List<String> texts = textsOf(activity.getCurrentFragment().requireView());
            assertTrue(texts.toString(), texts.contains("Two for one on running socks"));
        });
    }

    @Test
    public void theLocalStoreDashOpensOnItsNewStoresWithTheCampaignsStores() throws Exception {
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        // The campaign's stores are shown as the app's store sync caches them.
        StoreSyncServiceHelper.stop();
        syncStores();
        select(scenario, R.id.nav_item_local_stores);
        job.api().await(FetchLocalStoreNewStoresSuccessEvent.class);
        idle();
        scenario.onActivity(activity -> {
            List<String> texts = textsOf(page(activity, LocalStoreNewStoresFragment.class).requireView());
            // The new-stores tab lists only the campaign's stores (the seed's stores 101 and 102),
            // not every cached store, so Circuit Corner must be absent.
            assertTrue(texts.toString(), texts.contains("Blue Harbor Outfitters") && texts.contains("Stride Shoes"));
            assertFalse(texts.toString(), texts.contains("Circuit Corner"));
        });
    }

    @Test
    public void theLocalStoreDashsIndexTabKeepsOneIndexWhenTheAppComesBack() throws Exception {
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        select(scenario, R.id.nav_item_local_stores);
        // Page index 2 is the tab that holds the LocalStoreIndexedStoreListFragment.
        scenario.onActivity(activity -> ((ViewPager) activity.getCurrentFragment().requireView().findViewById(R.id.pager))
                .setCurrentItem(2, false));
        idle();
        // A one-slot array lets the lambda record the count, because a lambda may only capture
        // effectively final locals.
        int[] headers = new int[1];
        scenario.onActivity(activity -> headers[0] = indexList(activity).getHeaderViewsCount());
        // the member leaves the app and comes back to the tab
        scenario.moveToState(Lifecycle.State.CREATED);
        scenario.moveToState(Lifecycle.State.RESUMED);
        idle();
        scenario.onActivity(activity -> assertEquals(headers[0], indexList(activity).getHeaderViewsCount()));
    }

    /**
     * The index page's ListView, as JobTestSupport.find returns it from that page's view.
     */
    private static ListView indexList(DrawerActivity activity) {
        return JobTestSupport.find(page(activity, LocalStoreIndexedStoreListFragment.class).requireView(), ListView.class);
    }

    @Test
    public void theOverseasStoreDashOpensOnItsHotDeals() throws Exception {
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        StoreSyncServiceHelper.stop();
        syncStores();
        select(scenario, R.id.nav_item_overseas_stores);
        job.api().await(FetchOverseasStoreHotDealsSuccessEvent.class);
        idle();
        scenario.onActivity(activity -> {
            List<String> texts = textsOf(page(activity, OverseasStoreHotDealsFragment.class).requireView());
            assertTrue(texts.toString(), texts.contains("$10 off laptops"));
            // The overseas hot-deals tab lists the laptop deal but not the winter-coats deal, so
            // the dash shows only the deals meant for this tab.
            assertFalse(texts.toString(), texts.contains("20% off winter coats"));
        });
    }

    /** The current dash's page of the type. */
    private static Fragment page(DrawerActivity activity, Class<? extends Fragment> type) {
        // Returns the first of the current dash's child fragments that is an instance of the type;
        // a dash with no such child fails the test.
        for (Fragment page : activity.getCurrentFragment().getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return page;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " tab");
    }

    /** The side menu's entry of the id, chosen (the KR tenant that lists these entries is another version's). */
    private static void select(ActivityScenario<DrawerActivity> scenario, int itemId) {
        // performIdentifierAction with flags 0 runs the item's action as if the member had picked
        // it from the drawer.
        scenario.onActivity(activity -> {
            Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
            menu.performIdentifierAction(itemId, 0);
        });
        // Idles so the dash the entry opens is the current fragment before the caller reads it.
        idle();
    }
}
