package com.jalvator.home;

import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.net.ApiStandIn;
import com.jalvator.start.JobTestSupport;
import com.jalvator.task.FetchHomeFeedSuccessEvent;
import com.jalvator.data.StoreModel;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home feed job from the main screen, against the server stand-in's seed: its topics, and a tap on a store. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().withStandIn();

    @Test
    public void theFeedShowsTheSeedsCampaignTopicAndATapOpensItsStore() throws Exception {
        ApiStandIn api = job.api();
        // The seed's stores of the campaign, as a store sync leaves them in the store cache.
        StoreModelManager.setStoreModels(Arrays.asList(new StoreModel(101, "Blue Harbor Outfitters"),
                new StoreModel(103, "Circuit Corner")));
        // the main screen opens on the home feed
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        api.await(FetchHomeFeedSuccessEvent.class);
        idle();
        scenario.onActivity(activity -> {
            View root = activity.getCurrentFragment().requireView();
            List<String> texts = textsOf(root);
            // The seed's primary campaign is the one topic with stores: its name, then its stores.
            assertTrue(texts.toString(), texts.contains("Primary Sales Promotion"));
            assertTrue(texts.toString(), texts.contains("Blue Harbor Outfitters"));
            assertTrue(texts.toString(), texts.contains("Circuit Corner"));

            RecyclerView list = root.findViewById(R.id.feedRecyclerView);
            View topic = list.getLayoutManager().findViewByPosition(0);
            api.events.clear();
            ((android.view.ViewGroup) topic.findViewById(R.id.feedTopicItems)).getChildAt(0).performClick();
        });
        LaunchFragmentEvent opened = api.await(LaunchFragmentEvent.class);
        assertEquals(101L, opened.getArgs().getLong(com.jalvator.data.StoreModel.KEY_STORE_ID));
    }
}
