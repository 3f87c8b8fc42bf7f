/*
 * A Robolectric test of the periodic feed refresh that DrawerActivity runs as a BrazeActivity.
 * After 61 seconds of run clock, the private refreshHandler must still hold the private
 * brazeRefreshRunnable. Once the scenario moves to CREATED, it must hold none.
 */
package com.jalvator.engage;

import static com.jalvator.start.JobTestSupport.activity;
import static com.jalvator.start.JobTestSupport.runClock;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.activity.BrazeActivity;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.start.JobTestSupport;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen refreshes the in-app message feed while it is started: the refresh runs at once and again every
 * minute, and stops when the screen stops.
 */
@RunWith(RobolectricTestRunner.class)
public class BrazeFeedRefreshJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut();

    @Test
    public void theMainScreenRefreshesTheFeedEveryMinuteWhileStarted() throws Exception {
        ActivityScenario<DrawerActivity> main = job.mainScreen();
        // At 61,000 ms the clock is past the first minute, so the check sees the schedule after a
        // repeat, not only the first run.
        runClock(61_000);
        BrazeActivity screen = activity(main);
        Handler handler = (Handler) field("refreshHandler").get(screen);
        Runnable refresh = (Runnable) field("brazeRefreshRunnable").get(screen);
        assertTrue("the next refresh is due", handler.hasCallbacks(refresh));

        // CREATED is the stopped state, and stopping must remove the pending refresh.
        main.moveToState(Lifecycle.State.CREATED);
        assertFalse("a stopped screen refreshes nothing", handler.hasCallbacks(refresh));
    }

    /**
     * The private fields are reached by name through reflection, so renaming either one makes this
     * throw NoSuchFieldException.
     */
    private static Field field(String name) throws NoSuchFieldException {
        Field field = BrazeActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
