/*
 * Fills the store cache with four stores, marks the first category sync as done, opens
 * AllStoresFragment and reads the names held by its ListView adapter. Search queries are posted on
 * RxEventBus, and after idle() the list is read again. listed collects only StoreModel items from
 * the adapter, and store builds a store with a percentage reward. The @After step resets the
 * first-sync flag that the test sets on the shared StoreCategoryManager.
 */
package com.jalvator.lists;

import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.Adapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.cache.StoreCategoryManager;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.event.SearchQueryChangedEvent;
import com.jalvator.fragment.AllStoresFragment;
import com.jalvator.start.JobTestSupport;
import com.jalvator.util.RxEventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The all-stores job from the main screen, under its title: every store that pays cash back by name, narrowed by a search. */
@RunWith(RobolectricTestRunner.class)
public class AllStoresJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport();

    @After
    public void noFirstSync() {
        // StoreCategoryManager.INSTANCE outlives the test, so the flag is put back to false for
        // the tests that follow.
        StoreCategoryManager.INSTANCE.setFirstSyncDone(false);
    }

    @Test
    public void theListShowsThePayingStoresAndASearchPutsNamesThatStartWithItFirst() {
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        StoreModelManager.setStoreModels(Arrays.asList(store(1, "Stride Shoes", 4f), store(2, "Circuit Corner", 2f),
                store(3, "Fast Strides", 5f), store(4, "Strong Closed", 0f)));
        // The flag is set before the fragment opens, so the fragment finds the sync already done
        // when it starts.
        StoreCategoryManager.INSTANCE.setFirstSyncDone(true);
        open(AllStoresFragment.class, new Bundle());
        scenario.onActivity(activity -> assertEquals("All Stores",
                String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle())));
        // Worked case: Strong Closed pays 0 and is left out, and the other three come back by
        // name: Circuit Corner, Fast Strides, Stride Shoes.
        assertEquals(Arrays.asList("Circuit Corner", "Fast Strides", "Stride Shoes"), listed(scenario));

        RxEventBus.post(new SearchQueryChangedEvent("str"));
        idle();
        // For "str", Stride Shoes starts with the query despite its capital S and comes first;
        // Fast Strides only contains it and follows; Circuit Corner has no match, and Strong
        // Closed still pays nothing.
        assertEquals(Arrays.asList("Stride Shoes", "Fast Strides"), listed(scenario));

        RxEventBus.post(new SearchQueryChangedEvent("  "));
        idle();
        // A query of blanks counts as no search and brings back all three stores that pay.
        assertEquals(3, listed(scenario).size());
    }

    private static List<String> listed(ActivityScenario<DrawerActivity> scenario) {
        List<String> names = new ArrayList<>();
        scenario.onActivity(activity -> {
            assertTrue(activity.getCurrentFragment() instanceof AllStoresFragment);
            Adapter adapter = ((ListView) activity.getCurrentFragment().requireView().findViewById(R.id.list)).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                // Only StoreModel items are named, so any other kind of item in the adapter is
                // skipped.
                if (item instanceof StoreModel) {
                    names.add(((StoreModel) item).getName());
                }
            }
        });
        return names;
    }

    private static StoreModel store(long id, String name, float cashBack) {
        StoreModel store = new StoreModel(id, name);
        store.rewardAmount = cashBack;
        // The amount is shown as a percentage; a cashBack of 0 marks a store that pays nothing.
        store.rewardDisplay = "percentage";
        return store;
    }
}
