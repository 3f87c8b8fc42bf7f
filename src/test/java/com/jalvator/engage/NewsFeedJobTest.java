package com.jalvator.engage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.braze.Braze;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.fragment.newsfeed.NewsFeedFragment;
import com.jalvator.presenter.NewsFeedPresenter;
import com.jalvator.util.DeepLinkingHelper;
import com.jalvator.util.RxEventBus;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Subscription;

/** The news feed: its link opens the feed screen, and a feed update from the message service reaches it. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedJobTest {

    @Test
    public void theFeedLinkOpensTheNewsFeedAndTheServicesFeedUpdatesReachIt() {
        Application app = ApplicationProvider.getApplicationContext();
        List<Object> posted = new CopyOnWriteArrayList<>();
        Subscription subscription = RxEventBus.observe().subscribe(posted::add);
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DeepLinkingHelper.getNewsFeedIntent(app))) {
            AtomicReference<DrawerActivity> shown = new AtomicReference<>();
            scenario.onActivity(shown::set);
            idleUntil(() -> shown.get().getCurrentFragment() instanceof NewsFeedFragment);

            Braze.getInstance(app).requestFeedRefreshFromCache();
            idleUntil(() -> posted.stream().anyMatch(event -> event instanceof NewsFeedPresenter.NewsFeedUpdatedEvent));
        } finally {
            subscription.unsubscribe();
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
