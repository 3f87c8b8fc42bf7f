package com.jalvator.store;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.facebook.FacebookSdk;

import com.jalvator.api.EndpointManager;
import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.util.SharedPreferencesHelper;
import com.squareup.otto.Subscribe;
import com.twotoasters.servos.util.otto.BusProvider;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscription;
import stubserver.ApiServer;

/**
 * Test helper: the server stand-in on a loopback port, the app pointed at it through its own
 * endpoint settings, and the events the store screens post on both buses.
 */
final class StoreStandIn implements AutoCloseable {

    final ApiServer server;
    final List<Object> events = new CopyOnWriteArrayList<>();
    private final Subscription rxSubscription;
    private final Subscription appRxSubscription;
    private final Object busListener = new Object() {
        @Subscribe
        public void onEvent(Object event) {
            events.add(event);
        }
    };

    StoreStandIn() throws IOException {
        server = ApiServer.start();
        String url = server.baseUrl();
        SharedPreferencesHelper.setEndpoint(EndpointManager.CUSTOM);
        SharedPreferencesHelper.saveCustomEndpoints(url, url, url, url, url, url, url);
        JalvatorUpdatedApis.clearCache();
        // The social network's SDK starts on a device through its library's start-up provider, which this host's
        // manifest doesn't merge in: it is set up here as that provider would, its background work dropped.
        FacebookSdk.setExecutor(task -> { });
        FacebookSdk.setApplicationId("0");
        FacebookSdk.setClientToken("0");
        FacebookSdk.sdkInitialize(ApplicationProvider.getApplicationContext());
        BusProvider.register(busListener);
        rxSubscription = com.jalvator.util.RxEventBus.observe().subscribe(events::add);
        appRxSubscription = com.valvilio.corebase.utils.RxEventBus.toObservable().subscribe(events::add);
    }

    /** Runs the main looper until an event of one of the types arrives; fails after ten seconds. */
    Object await(Class<?>... types) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Object event : events) {
                for (Class<?> type : types) {
                    if (type.isInstance(event)) {
                        events.remove(event);
                        return event;
                    }
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no event of " + java.util.Arrays.toString(types));
    }

    /** Runs the main looper for a while, so the calls under way answer. */
    void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Override
    public void close() {
        BusProvider.unregister(busListener);
        rxSubscription.unsubscribe();
        appRxSubscription.unsubscribe();
        server.close();
    }
}
