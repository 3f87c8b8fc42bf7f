package com.jalvator.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;

import com.jalvator.feature.vertical.location.LocationListenerCallBack;
import com.jalvator.feature.vertical.location.LocationRequestor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The one-shot location lookup that the geofence job rests on: each request is answered exactly once. */
@RunWith(RobolectricTestRunner.class)
public class LocationRequestTest {

    static class Listener implements LocationListenerCallBack {
        final List<Location> received = new ArrayList<>();
        int failures;

        @Override
        public void onLocationReceived(Location location) {
            received.add(location);
        }

        @Override
        public void onLocationFailed() {
            failures++;
        }
    }

    private static Location fix(long ageMillis, float accuracy) {
        Location location = new Location("fused");
        location.setLatitude(37.77);
        location.setLongitude(-122.42);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis() - ageMillis);
        return location;
    }

    @Test
    public void aFreshAccurateFixAnswersTheRequestAndItsTimeoutStaysQuiet() {
        LocationRequestor requestor = new LocationRequestor(RuntimeEnvironment.getApplication());
        Listener listener = new Listener();
        requestor.requestLocation(5, 200, 20, listener);
        Location good = fix(1000, 50);

        requestor.handleLocationReceived(good);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals(1, listener.received.size());
        assertEquals(good, listener.received.get(0));
        assertEquals(0, listener.failures);
    }

    @Test
    public void aRequestNoFixMeetsIsAnsweredOnceWithTheLatestFixOrAFailure() {
        LocationRequestor requestor = new LocationRequestor(RuntimeEnvironment.getApplication());
        Listener listener = new Listener();
        requestor.requestLocation(5, 200, 20, listener);
        Location stale = fix(60_000, 50);

        requestor.handleLocationReceived(stale);
        assertEquals(0, listener.received.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals(1, listener.received.size() + listener.failures);
        if (!listener.received.isEmpty()) {
            assertEquals(stale, listener.received.get(0));
        }
    }
}
