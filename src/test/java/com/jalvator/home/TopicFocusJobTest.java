/*
 * Drives the main screen's home feed into a topic's own screen and checks what that screen shows.
 * The first test waits for the home feed fetch and clicks the first feed row's see-all. It then
 * waits for both the topic fetch and the topic's feed fetch before reading the screen's texts. The
 * second test opens a product topic straight through FeedNavigator and counts the list's item
 * decorations, and the third builds a search header on its own. Each wait pairs an await on
 * job.api() with idle(), so views are read only after the awaited events have arrived.
 */
package com.jalvator.home;

import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.api.model.feed.FeedNavigator;
import com.jalvator.api.model.feed.TopicData;
import com.jalvator.enums.TopicType;
import com.jalvator.fragment.TopicFocusViewFragment;
import com.jalvator.start.JobTestSupport;
import com.jalvator.task.FetchFeedTask;
import com.jalvator.task.FetchHomeFeedSuccessEvent;
import com.jalvator.task.FetchTopicSuccessEvent;
import com.jalvator.widget.TopicFocusFeedFilterSearchHeader;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A home feed topic's "see all" opens the topic's own screen, which lists the topic's stores from the server. */
@RunWith(RobolectricTestRunner.class)
public class TopicFocusJobTest {

    /**
     * A new JobTestSupport is built for each test; job.api()'s events list and await are what
     * every wait below relies on.
     */
    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().withStandIn();

    @Test
    public void aTopicsSeeAllOpensTheTopicScreenWithTheTopicsStores() throws Exception {
        // the main screen opens on the home feed
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        job.api().await(FetchHomeFeedSuccessEvent.class);
        idle();
        scenario.onActivity(activity -> {
            RecyclerView list = activity.getCurrentFragment().requireView().findViewById(R.id.feedRecyclerView);
            // Clearing the events before the tap means the awaits that follow can only match
            // events posted after it.
            job.api().events.clear();
            // Row 0 of the feed list must already be laid out, or findViewByPosition returns null;
            // the await and idle() above let the home feed bind first.
            list.getLayoutManager().findViewByPosition(0).findViewById(R.id.feedTopicSeeAll).performClick();
        });
        // The tap leads to two fetches, the topic itself and then its feed of stores, and the
        // screen is checked only after both have posted.
        job.api().await(FetchTopicSuccessEvent.class);
        job.api().await(FetchFeedTask.FetchFeedSuccessEvent.class);
        idle();
        scenario.onActivity(activity -> {
            assertTrue(activity.getCurrentFragment() instanceof TopicFocusViewFragment);
            // The header is checked both in FeedNavigator's shared topic data and, below, as text
            // on the screen.
            assertEquals("Primary Sales Promotion", FeedNavigator.getSharedTopicData().getHeader());
            View root = activity.getCurrentFragment().requireView();
            List<String> texts = textsOf(root);
            assertTrue(texts.toString(), texts.contains("Primary Sales Promotion"));
            assertTrue(texts.toString(), texts.contains("Blue Harbor Outfitters"));
            assertTrue(texts.toString(), texts.contains("Circuit Corner"));
            // A store outside this topic's list must be absent, which shows the screen lists the
            // topic's stores and not every store.
            assertFalse(texts.toString(), texts.contains("Stride Shoes"));
            // The list has its topic: no empty or error state shows beside it.
            assertEquals(View.GONE, root.findViewById(R.id.feedStateView).getVisibility());
        });
    }

    // A product topic's "see all" lists its items with a divider between them.
    @Test
    public void aProductTopicsScreenDividesItsItems() throws Exception {
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        job.api().await(FetchHomeFeedSuccessEvent.class);
        idle();
        job.api().events.clear();
        // The topic is opened directly instead of from a feed row; its TopicType.PRODUCT_TOPIC is
        // what this test depends on, and R.string.source_browse is passed as the source.
        scenario.onActivity(activity -> FeedNavigator.openTopic(new TopicData("campaign-901", "Primary Sales Promotion", null, null,
                null, "campaign-901", TopicType.PRODUCT_TOPIC, null, null, null, "STORE_LIST", null), R.string.source_browse));
        // Only the feed fetch is awaited here, because the topic data is handed to openTopic
        // instead of being fetched.
        job.api().await(FetchFeedTask.FetchFeedSuccessEvent.class);
        idle();
        scenario.onActivity(activity -> {
            assertTrue(activity.getCurrentFragment() instanceof TopicFocusViewFragment);
            RecyclerView list = activity.getCurrentFragment().requireView().findViewById(R.id.feedRecyclerView);
            // Exactly one decoration, the divider; a second one added on a rebind would fail this
            // check.
            assertEquals(1, list.getItemDecorationCount());
        });
    }

    @Test
    public void aTopicsSearchHeaderShowsItsSortLabelAgain() {
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        scenario.onActivity(activity -> {
            // The header is built alone, outside any topic screen, so only its own setters decide
            // what it shows.
            TopicFocusFeedFilterSearchHeader header = new TopicFocusFeedFilterSearchHeader(activity);
            header.setFilterHeaderVisibility(true);
            // Hiding and then showing the sort button is the sequence under test: the sort label
            // must come back after being hidden.
            header.setSortButtonVisibility(false);
            header.setSortButtonVisibility(true);
            assertTrue(textsOf(header).toString(), textsOf(header).contains(activity.getString(R.string.vertical_filterable_topic_tertiary_button)));
        });
    }
}
