package com.jalvator.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ActivityScenario;
import androidx.viewpager.widget.ViewPager;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.fragment.DashFragment;
import com.jalvator.fragment.HotDealsFragment;
import com.jalvator.net.ApiStandIn;
import com.jalvator.task.FetchHotDealsTask;
import com.jalvator.util.StoreSyncServiceHelper;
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

/** The dash job from the main screen, against the server stand-in's seed: its hot coupons tab, with the cash back of the store sync it starts. */
@RunWith(RobolectricTestRunner.class)
public class DashJobTest {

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
    public void theDashListsTheStandInsStoresAndATabSwitchShowsItsCampaign() throws Exception {
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            // The dash's hot deals fetch asks the main screen to start the store sync.
            RxEventBus.post(new LaunchFragmentEvent(DashFragment.class, new Bundle()));
            api.await(FetchHotDealsTask.FetchHotDealsSuccessEvent.class);
            api.await(StoreSyncServiceHelper.StoreSyncCompletedEvent.class);
            idle();
            // The dash opens on its campaign tab; the first tab is the hot coupons campaign.
            scenario.onActivity(activity -> {
                ViewPager pager = activity.getCurrentFragment().requireView().findViewById(R.id.pager);
                assertEquals(2, pager.getCurrentItem());
                pager.setCurrentItem(0, false);
            });
            idle();
            scenario.onActivity(activity -> {
                ViewPager pager = activity.getCurrentFragment().requireView().findViewById(R.id.pager);
                assertEquals(0, pager.getCurrentItem());
                HotDealsFragment hotDeals = null;
                for (Fragment page : activity.getCurrentFragment().getChildFragmentManager().getFragments()) {
                    if (page instanceof HotDealsFragment) {
                        hotDeals = (HotDealsFragment) page;
                    }
                }
                List<String> texts = textsOf(hotDeals.requireView());
                // The campaign's coupons under their stores, with the stores' cash back from the sync.
                assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Blue Harbor Outfitters", "20% off winter coats",
                        "Stride Shoes", "Free shipping on all shoes", "Circuit Corner", "$10 off laptops")));
                assertTrue(texts.toString(), texts.contains("4% Cash Back"));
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
