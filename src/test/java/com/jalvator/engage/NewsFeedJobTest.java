/*
 * Launches the drawer screen with the news feed intent from the deep linking helper and waits,
 * draining the looper, until the feed fragment is current; that wait is the test's only check.
 */
package com.jalvator.engage;

import static com.jalvator.start.JobTestSupport.activity;
import static com.jalvator.start.JobTestSupport.idleUntil;

import androidx.test.core.app.ApplicationProvider;

import com.jalvator.activity.DrawerActivity;
import com.jalvator.fragment.newsfeed.NewsFeedFragment;
import com.jalvator.start.JobTestSupport;
import com.jalvator.util.DeepLinkingHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The news feed: a push's or in-app message's feed link opens the feed screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport();

    @Test
    public void theFeedLinkOpensTheNewsFeed() {
        // The intent is built from the application context, not from a running activity, as it
        // would be when it comes from a message.
        DrawerActivity shown = activity(job.<DrawerActivity>launch(
                DeepLinkingHelper.getNewsFeedIntent(ApplicationProvider.getApplicationContext())));
        idleUntil(() -> shown.getCurrentFragment() instanceof NewsFeedFragment);
    }
}
