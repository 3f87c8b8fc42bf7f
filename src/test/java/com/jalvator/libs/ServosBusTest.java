/*
 * Checks how events posted by a JalvatorModel subclass reach a subscriber registered through
 * BusProvider. StoresModel posts a StoresLoadedEvent through postEvent, and Screen records the
 * thread of each delivery. The registered flag lets the @After step unregister only a screen that
 * is still registered, because the first test unregisters it itself. One test covers delivery and
 * its end after unregister; the other posts from a worker thread and shows that delivery waits for
 * the main looper.
 */
package com.jalvator.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalvator.model.JalvatorModel;
import com.squareup.otto.Subscribe;
import com.twotoasters.servos.util.otto.BusProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Events that the app's models post on the servos bus (Otto stand-in), as its screens receive them. */
@RunWith(RobolectricTestRunner.class)
public class ServosBusTest {

    static class StoresLoadedEvent {
    }

    /** A model of the app that posts its result the way the app's models do. */
    static class StoresModel extends JalvatorModel {
        void loaded() {
            postEvent(new StoresLoadedEvent());
        }
    }

    public static class Screen {
        /**
         * Holds one entry per delivery, so its size counts deliveries and each entry shows which
         * thread the delivery ran on.
         */
        final List<Thread> received = new ArrayList<>();

        @Subscribe
        public void onStoresLoaded(StoresLoadedEvent event) {
            received.add(Thread.currentThread());
        }
    }

    private final Screen screen = new Screen();
    private boolean registered;

    @After
    public void unregister() {
        if (registered) {
            BusProvider.unregister(screen);
        }
    }

    @Test
    public void aPostedEventReachesARegisteredSubscriberAndNotOnceItUnregisters() {
        StoresModel model = new StoresModel();
        BusProvider.register(screen);
        registered = true;

        model.loaded();
        // The count is read without running the looper, so a post made on the test's own thread is
        // delivered before loaded returns.
        assertEquals(1, screen.received.size());

        BusProvider.unregister(screen);
        registered = false;
        model.loaded();
        // Still one: the second post finds no registered subscriber.
        assertEquals(1, screen.received.size());
    }

    @Test
    public void anEventPostedFromABackgroundTaskIsDeliveredOnTheMainThread() throws InterruptedException {
        BusProvider.register(screen);
        registered = true;

        Thread task = new Thread(() -> new StoresModel().loaded());
        task.start();
        // The join ensures the post has already happened before the emptiness check, so an empty
        // list means the event is queued, not that it is yet to be posted.
        task.join();
        assertTrue(screen.received.isEmpty());

        // Running the main looper's queued tasks delivers the event that the worker thread left
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.received.size());
        assertSame(Looper.getMainLooper().getThread(), screen.received.get(0));
    }
}
