/*
 * Robolectric tests of the launcher activity as a splash screen. Each test launches it and waits
 * for the promotion colour on the splash root. It then checks that nothing starts during 2,000 ms
 * of main-looper time, and that 200 ms later the splash has started its next activity and is
 * finishing. A signed-in member goes to DrawerActivity, with the launch intent's
 * EXTRA_EVENT_TO_POST carried over, and a signed-out member goes to TutorialActivity.
 */
package com.jalvator.core;

import static com.jalvator.start.JobTestSupport.member;
import static com.jalvator.start.JobTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.fragment.AdvertisingDisclosureFragment;
import com.jalvator.fragment.WebViewFragment;
import com.jalvator.start.JobTestSupport;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: the launcher shows the splash promotion, then hands a signed-in member to the main screen and a
 * signed-out one to onboarding, with the extras the app was opened with.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The application context is used for the package manager and for reading started activities
     * from the application's shadow.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut();

    @Test
    public void signedInMemberGoesFromTheSplashPromotionToTheMainScreenWithTheDeepLink() {
        signIn(member("4711", "session-token-1"));
        // The event is set on the launcher intent, and the test expects it on the intent the
        // splash starts.
        Intent launcher = launcherIntent().putExtra(DrawerActivity.EXTRA_EVENT_TO_POST,
                new LaunchFragmentEvent(AdvertisingDisclosureFragment.class, WebViewFragment.newArguments("https://help.example.test/ads", "Ads"), 0));

        Intent started = startThroughTheSplash(launcher, 0xFF7119B8);

        assertEquals(DrawerActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getSerializableExtra(DrawerActivity.EXTRA_EVENT_TO_POST) instanceof LaunchFragmentEvent);
    }

    @Test
    public void signedOutMemberGoesFromTheSplashToOnboarding() {
        Intent started = startThroughTheSplash(launcherIntent(), 0xFF7119B8);

        assertEquals("com.jalvator.activity.TutorialActivity", started.getComponent().getClassName());
    }

    /** The launcher of the manifest, as the home screen starts it. */
    private Intent launcherIntent() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // Exactly one launcher activity is required, so the class chosen cannot be ambiguous.
        assertEquals(1, found.size());
        return launcher.setClassName(app, found.get(0).activityInfo.name);
    }

    /** Launches the splash, checks the promotion's colour and that it stays for the promotion's time, and returns what it starts. */
    private Intent startThroughTheSplash(Intent launcher, int promotionColour) {
        try (ActivityScenario<Activity> scenario = ActivityScenario.launch(launcher)) {
            AtomicInteger colour = new AtomicInteger();
            // The promotions file is read on a worker thread; the splash shows the promotion once it is back.
            for (int i = 0; i < 200 && colour.get() != promotionColour; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                scenario.onActivity(activity -> {
                    Object background = activity.findViewById(R.id.splash_screen_root).getBackground();
                    // A background that is not a ColorDrawable counts as 0, so the loop keeps
                    // waiting.
                    colour.set(background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0);
                });
                sleep();
            }
            assertEquals(promotionColour, colour.get());

            // After 2,000 ms of looper time the promotion is still showing, so nothing may have
            // started yet.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            // peek leaves the recorded start in place, whereas getNextStartedActivity below
            // removes it.
            assertNull(shadowOf(app).peekNextStartedActivity());

            // The hand-over must come between 2,000 and 2,200 ms after the promotion appeared.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent started = shadowOf(app).getNextStartedActivity();
            assertNotNull(started);
            scenario.onActivity(activity -> assertTrue(activity.isFinishing()));
            return started;
        }
    }

    /**
     * The sleep restores the interrupt flag instead of swallowing it; the polling loop carries on
     * either way.
     */
    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
