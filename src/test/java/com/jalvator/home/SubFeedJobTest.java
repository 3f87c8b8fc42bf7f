package com.jalvator.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.fragment.HomeFeedFragment;
import com.jalvator.fragment.SubFeedFragment;
import com.jalvator.net.ApiStandIn;
import com.jalvator.task.FetchFeedTask;
import com.jalvator.task.FetchHomeFeedSuccessEvent;
import com.valvilio.corebase.utils.RxEventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** A topic's "see all" on the home feed opens its sub-feed, which lists that topic's stores from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SubFeedJobTest {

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
    public void aTopicsSeeAllOpensItsSubFeedWithItsStores() throws Exception {
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            RxEventBus.post(new LaunchFragmentEvent(HomeFeedFragment.class, new Bundle()));
            api.await(FetchHomeFeedSuccessEvent.class);
            idle();
            scenario.onActivity(activity -> {
                RecyclerView list = activity.getCurrentFragment().requireView().findViewById(R.id.feedRecyclerView);
                View topic = list.getLayoutManager().findViewByPosition(0);
                assertEquals("Primary Sales Promotion", ((TextView) topic.findViewById(R.id.feedTopicTitle)).getText().toString());
                api.events.clear();
                topic.findViewById(R.id.feedTopicSeeAll).performClick();
            });
            api.await(FetchFeedTask.FetchFeedSuccessEvent.class);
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

    private static List<String> textsOf(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(textsOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
}
