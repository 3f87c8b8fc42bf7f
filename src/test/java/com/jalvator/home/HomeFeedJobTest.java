package com.jalvator.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.fragment.HomeFeedFragment;
import com.jalvator.net.ApiStandIn;
import com.jalvator.task.FetchHomeFeedSuccessEvent;
import com.jalvator.data.StoreModel;
import com.valvilio.corebase.utils.RxEventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The home feed job from the main screen, against the server stand-in's seed: its topics, and a tap on a store. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedJobTest {

    private ApiStandIn api;

    @Before
    public void setUp() throws Exception {
        RxJavaHooks.setOnComputationScheduler(scheduler -> Schedulers.immediate());
        api = new ApiStandIn();
    }

    @After
    public void tearDown() {
        api.close();
        RxJavaHooks.reset();
        StoreModelManager.clearCache();
    }

    @Test
    public void theFeedShowsTheSeedsCampaignTopicAndATapOpensItsStore() throws Exception {
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            // The seed's stores of the campaign, as a store sync leaves them in the store cache.
            StoreModelManager.setStoreModels(Arrays.asList(new StoreModel(101, "Blue Harbor Outfitters"),
                    new StoreModel(103, "Circuit Corner")));
            RxEventBus.post(new LaunchFragmentEvent(HomeFeedFragment.class, new Bundle()));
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

    private static List<String> textsOf(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(textsOf(group.getChildAt(i)));
            }
        }
        return texts;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
}
