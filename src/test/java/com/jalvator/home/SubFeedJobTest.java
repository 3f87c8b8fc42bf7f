package com.jalvator.home;

import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.open;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.fragment.HomeFeedFragment;
import com.jalvator.fragment.SubFeedFragment;
import com.jalvator.start.JobTestSupport;
import com.jalvator.task.FetchFeedTask;
import com.jalvator.task.FetchHomeFeedSuccessEvent;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A topic's "see all" on the home feed opens its sub-feed, which lists that topic's stores from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SubFeedJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().withStandIn();

    @Test
    public void aTopicsSeeAllOpensItsSubFeedWithItsStores() throws Exception {
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        open(HomeFeedFragment.class, new Bundle());
        job.api().await(FetchHomeFeedSuccessEvent.class);
        idle();
        scenario.onActivity(activity -> {
            RecyclerView list = activity.getCurrentFragment().requireView().findViewById(R.id.feedRecyclerView);
            View topic = list.getLayoutManager().findViewByPosition(0);
            assertEquals("Primary Sales Promotion", ((TextView) topic.findViewById(R.id.feedTopicTitle)).getText().toString());
            job.api().events.clear();
            topic.findViewById(R.id.feedTopicSeeAll).performClick();
        });
        job.api().await(FetchFeedTask.FetchFeedSuccessEvent.class);
        idle();
        scenario.onActivity(activity -> {
            assertTrue(activity.getCurrentFragment() instanceof SubFeedFragment);
            List<String> texts = textsOf(activity.getCurrentFragment().requireView());
            assertTrue(texts.toString(), texts.contains("Blue Harbor Outfitters"));
            assertTrue(texts.toString(), texts.contains("Circuit Corner"));
            // Only the topic's own stores: a store of another campaign is not listed.
            assertFalse(texts.toString(), texts.contains("Stride Shoes"));
        });
    }
}
