package com.jalvator.net;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.jalvator.api.EndpointManager;
import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.usc.api.UscApis;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.SharedPreferencesHelper;
import com.squareup.otto.Subscribe;
import com.twotoasters.servos.util.otto.BusProvider;

import io.branch.referral.Branch;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;

import rx.Subscription;
import stubserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the server stand-in on a loopback port, the app pointed at it through its own
 * endpoint settings (the CUSTOM environment and its saved URLs; the link SDK through its API URL,
 * over https with the stand-in's certificate trusted), and the events the app posts on
 * its buses.
 */
public final class ApiStandIn implements AutoCloseable {

    public final ApiServer server;
    public final List<Object> events = new CopyOnWriteArrayList<>();
    private final Subscription rxSubscription;
    private final Object busListener = new Object() {
        @Subscribe
        public void onEvent(Object event) {
            events.add(event);
        }
    };

    public ApiStandIn() throws IOException {
        server = ApiServer.start();
        String url = server.baseUrl();
        SharedPreferencesHelper.setEndpoint(EndpointManager.CUSTOM);
        SharedPreferencesHelper.saveCustomEndpoints(url, url, url, url, url, url, url);
        JalvatorUpdatedApis.clearCache();
        UscApis.releaseApis();
        // The network permission, which a device grants at install and Robolectric does not (the link SDK checks it).
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.INTERNET);
        Branch.setAPIUrl(server.secureBaseUrl());
        HttpsURLConnection.setDefaultSSLSocketFactory(ApiServer.tls().getSocketFactory());
        BusProvider.register(busListener);
        rxSubscription = RxEventBus.observe().subscribe(events::add);
    }

    /** Runs the main looper until an event of the type arrives; fails after ten seconds. */
    public <T> T await(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Object event : events) {
                if (type.isInstance(event)) {
                    events.remove(event);
                    return type.cast(event);
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("No " + type.getSimpleName() + " was posted; events: " + events);
    }

    @Override
    public void close() {
        rxSubscription.unsubscribe();
        BusProvider.unregister(busListener);
        server.close();
        JalvatorUpdatedApis.clearCache();
        UscApis.releaseApis();
    }
}
