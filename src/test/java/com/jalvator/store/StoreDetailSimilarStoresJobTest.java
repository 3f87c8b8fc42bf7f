/*
 * Runs a single end-to-end job: the stores are synced from the server and the detail of untracked
 * store 105 is opened. The test checks that the similar-stores subheader shows in the list's
 * header views, and finds store 103 among the items after the headers. It builds that row through
 * the adapter, checks its name and clicks it. After a settle it expects a new StoreDetailFragment
 * showing "Circuit Corner".
 */
package com.jalvator.store;

import static com.jalvator.start.JobTestSupport.headerView;
import static com.jalvator.start.JobTestSupport.openStoreDetail;
import static com.jalvator.start.JobTestSupport.settle;
import static com.jalvator.start.JobTestSupport.startSocialSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.data.StoreModel;
import com.jalvator.fragment.StoreDetailFragment;
import com.jalvator.start.JobTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The detail of a store the app can't track and that pays no cash back lists the stores the server finds similar
 * (those of its categories); a tap on one opens that store's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailSimilarStoresJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().withStandIn();

    @Test
    public void anUntrackedStoresDetailListsSimilarStores() throws Exception {
        startSocialSdk();
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        // Loads the server's stores, so both 105 and 103 resolve by id.
        JobTestSupport.syncStores();
        // the seed's untracked store, in the computers category with Circuit Corner
        openStoreDetail(105L);

        scenario.onActivity(activity -> {
            ListView list = activity.getCurrentFragment().requireView().findViewById(R.id.observableListView);
            // headerView looks among the list's header views; the non-null assertion is what shows
            // the subheader was added at all.
            View subheader = headerView(list, R.id.similarStoresSubheader);
            assertNotNull(subheader);
            assertEquals(View.VISIBLE, subheader.getVisibility());
            View similar = null;
            // Starts past the headers, where the similar stores are items, and stops at the first
            // row for store 103.
            for (int i = list.getHeaderViewsCount(); i < list.getCount() && similar == null; i++) {
                Object item = list.getItemAtPosition(i);
                if (item instanceof StoreModel && ((StoreModel) item).getId() == 103L) {
                    similar = list.getAdapter().getView(i, null, list);
                }
            }
            assertNotNull("Circuit Corner is listed", similar);
            assertEquals("Circuit Corner", ((TextView) similar.findViewById(R.id.storeNameTextView)).getText().toString());
            // The click is made on the row the adapter returned, which fires only a listener set
            // on that row itself.
            similar.performClick();
        });
        // Gives the navigation to the second detail 2 s.
        settle(2_000);

        scenario.onActivity(activity -> {
            Fragment shown = activity.getCurrentFragment();
            assertTrue(String.valueOf(shown), shown instanceof StoreDetailFragment);
            assertEquals("Circuit Corner",
                    ((TextView) shown.requireView().findViewById(R.id.storeNameTextView)).getText().toString());
        });
    }
}
