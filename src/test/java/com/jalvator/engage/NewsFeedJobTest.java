package com.jalvator.engage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.jalvator.activity.DrawerActivity;
import com.jalvator.fragment.newsfeed.NewsFeedFragment;
import com.jalvator.util.DeepLinkingHelper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The news feed: a push's or in-app message's feed link opens the feed screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedJobTest {

    @Test
    public void theFeedLinkOpensTheNewsFeed() {
        Application app = ApplicationProvider.getApplicationContext();
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DeepLinkingHelper.getNewsFeedIntent(app))) {
            AtomicReference<DrawerActivity> shown = new AtomicReference<>();
            scenario.onActivity(shown::set);
            idleUntil(() -> shown.get().getCurrentFragment() instanceof NewsFeedFragment);
        }
    }

    private static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
