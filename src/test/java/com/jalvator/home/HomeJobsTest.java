package com.jalvator.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.fragment.CategoryStoresFragment;
import com.jalvator.net.ApiStandIn;
import com.jalvator.util.StoreSyncServiceHelper;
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

/** The categories job from the main screen, against the server stand-in's seed. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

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
    }

    @Test
    public void aCategoryShowsOnlyItsStores() throws Exception {
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            syncStores();
            // Category 11 of the seed, a leaf, holds Stride Shoes alone; a leaf opens its store list.
            Bundle args = new Bundle();
            args.putInt("categoryId", 11);
            args.putString("categoryTitle", "Shoes");
            RxEventBus.post(new LaunchFragmentEvent(CategoryStoresFragment.class, args));
            idle();
            scenario.onActivity(activity -> {
                assertTrue(activity.getCurrentFragment() instanceof CategoryStoresFragment);
                View root = activity.getCurrentFragment().requireView();
                List<String> texts = textsOf(root);
                assertTrue(texts.contains("Stride Shoes"));
                assertTrue(!texts.contains("Blue Harbor Outfitters"));
                assertTrue(!texts.contains("Circuit Corner"));
            });
        }
    }

    private void syncStores() throws InterruptedException {
        StoreSyncServiceHelper.startStoreSync();
        long end = System.currentTimeMillis() + 10_000;
        while (!StoreModelManager.hasStores() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertTrue("the store sync brought the stand-in's stores", StoreModelManager.hasStores());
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
