/*
 * Searches the home feed for a store by part of its name and checks that tapping it asks to open
 * that store. The test fills StoreModelManager with three stores, opens the home feed, and taps
 * the search card to reach the search screen. The type helper sets the query; a blank query must
 * give an empty list, and "shoe" must give one group holding one store row. storeRows lays that
 * row's RecyclerView out so its children exist. After the tap, the events recorded by job.api()
 * are scanned for the LaunchFragmentEvent, which must carry store id 102.
 */
package com.jalvator.home;

import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.open;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.fragment.HomeFeedFragment;
import com.jalvator.fragment.SearchSuggestionsFragment;
import com.jalvator.model.SearchSuggestionsMultiListGroupModel;
import com.jalvator.start.JobTestSupport;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search job from the home feed's search bar: the member types a store's name, sees it, and opens it. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().withStandIn();

    @Test
    public void aStoreIsFoundByPartOfItsNameAndOpensItsDetailScreen() {
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        // The stores as the store sync leaves them in the cache.
        StoreModelManager.setStoreModels(Arrays.asList(store(101, "Blue Harbor Outfitters"), store(102, "Stride Shoes"),
                store(103, "Circuit Corner")));
        // The home feed's search bar opens the search screen.
        open(HomeFeedFragment.class, new Bundle());
        // Tapping the search card makes the search screen the current fragment, which type and the
        // later reads rely on.
        scenario.onActivity(activity -> activity.getCurrentFragment().requireView().findViewById(R.id.searchCardView).performClick());
        idle();
        // A blank query finds nothing.
        type(scenario, "   ");
        scenario.onActivity(activity -> {
            View root = activity.getCurrentFragment().requireView();
            // Three spaces count as blank: the list adapter holds no rows and the no-results title
            // is shown.
            assertEquals(0, ((ListView) root.findViewById(R.id.list)).getAdapter().getCount());
            assertTrue(textsOf(root).contains(activity.getString(R.string.search_no_results_title)));
        });

        // "shoe" matches "Stride Shoes" even though the name has a capital S, and no other seeded
        // name contains it, so exactly one group with one row is expected.
        type(scenario, "shoe");
        scenario.onActivity(activity -> {
            assertTrue(activity.getCurrentFragment() instanceof SearchSuggestionsFragment);
            ListView list = activity.getCurrentFragment().requireView().findViewById(R.id.list);
            assertEquals(1, list.getAdapter().getCount());
            RecyclerView stores = storeRows(list);
            assertEquals(1, stores.getChildCount());
            View row = stores.getChildAt(0);
            assertEquals("Stride Shoes", ((TextView) row.findViewById(R.id.store_name)).getText().toString());

            // Clears the recorded events, so the scan below only sees what the tap posts.
            job.api().events.clear();
            row.performClick();
        });
        idle();
        LaunchFragmentEvent opened = null;
        // Keeps the last LaunchFragmentEvent recorded, if several were posted.
        for (Object event : job.api().events) {
            if (event instanceof LaunchFragmentEvent) {
                opened = (LaunchFragmentEvent) event;
            }
        }
        // Checked before getArgs, so a tap that posted no event fails with this message instead of
        // a NullPointerException.
        assertTrue("the tap asks to open the store", opened != null);
        assertEquals(102L, opened.getArgs().getLong(StoreModel.KEY_STORE_ID));
    }

    private static StoreModel store(long id, String name) {
        StoreModel store = new StoreModel(id, name);
        // Gives each seeded store the same reward fields, 4 shown as "percent", set on the model
        // directly.
        store.rewardAmount = 4f;
        store.rewardDisplay = "percent";
        return store;
    }

    /**
     * Setting the text fires the field's text listeners; idle then lets the suggestion update run
     * before the caller reads the list.
     */
    private static void type(ActivityScenario<DrawerActivity> scenario, String text) {
        scenario.onActivity(activity -> {
            EditText field = activity.getCurrentFragment().requireView().findViewById(R.id.searchEditText);
            field.setText(text);
        });
        idle();
    }

    /**
     * Takes the first group of the suggestion list and builds its view with getView. Because that
     * view is not attached to the list, it is measured and laid out here at 1080 wide and at most
     * 1920 tall. Without that layout the RecyclerView creates no child rows, and getChildCount
     * would be 0.
     */
    private static RecyclerView storeRows(ListView list) {
        SearchSuggestionsMultiListGroupModel group = (SearchSuggestionsMultiListGroupModel) list.getAdapter().getItem(0);
        View groupView = list.getAdapter().getView(0, null, list);
        RecyclerView stores = groupView.findViewById(R.id.groupRecyclerView);
        // Confirms the built view shows the group model's own adapter, so the rows counted are
        // that group's.
        assertEquals(group.getAdapter(), stores.getAdapter());
        stores.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        stores.layout(0, 0, 1080, 1920);
        return stores;
    }
}
