/*
 * Opens the dash and waits for the hot deals fetch and the store sync, then lets the screen
 * settle. It then collects every ListView in the dash that has an empty view. For each list, the
 * empty view must be visible exactly when the adapter is empty, and the list itself exactly when
 * it is not. At least one list must have rows.
 */
package com.jalvator.home;

import static com.jalvator.start.JobTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.test.core.app.ActivityScenario;

import com.jalvator.activity.DrawerActivity;
import com.jalvator.fragment.DashFragment;
import com.jalvator.start.JobTestSupport;
import com.jalvator.task.FetchHotDealsTask;
import com.jalvator.util.StoreSyncServiceHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The dash's tabs once their lists came: a tab's "Nothing here yet" (its empty view) shows exactly while its list
 * has no rows of its own, never beside a filled list.
 */
@RunWith(RobolectricTestRunner.class)
public class DashEmptyViewTest {

    /**
     * The rule runs on the calling thread and is configured by withStandIn.
     */
    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().withStandIn();

    @Test
    public void anEmptyViewShowsOnlyBesideAListWithoutRows() throws Exception {
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        open(DashFragment.class, new Bundle());
        job.api().await(FetchHotDealsTask.FetchHotDealsSuccessEvent.class);
        job.api().await(StoreSyncServiceHelper.StoreSyncCompletedEvent.class);
        // After both events, settle gives the tabs 1500 ms to bind their lists before the
        // visibilities are read.
        JobTestSupport.settle(1500);
        scenario.onActivity(activity -> {
            // Only lists that have an empty view are collected, so lists without one are not
            // checked.
            List<ListView> lists = new ArrayList<>();
            collect(activity.getCurrentFragment().requireView(), lists);
            boolean filled = false;
            for (ListView list : lists) {
                // A list's own rows: a footer (the campaign's "show more") is no row.
                boolean empty = list.getAdapter().isEmpty();
                // Records that at least one checked list has rows.
                filled |= !empty;
                // The adapter's toString is the failure message, so a failing assertion names the
                // list at fault. For example, a tab with no deals must show its empty view.
                assertEquals(list.getAdapter().toString(), empty, list.getEmptyView().getVisibility() == View.VISIBLE);
                // The list's own visibility is the inverse of its empty view's.
                assertEquals(list.getAdapter().toString(), !empty, list.getVisibility() == View.VISIBLE);
            }
            assertTrue("the hot deals tab has its deals", filled);
        });
    }

    /**
     * Depth-first walk from the given view. A ListView is a ViewGroup, so the walk also descends
     * into its children.
     */
    private static void collect(View view, List<ListView> lists) {
        if (view instanceof ListView && ((ListView) view).getEmptyView() != null) {
            lists.add((ListView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }
}
