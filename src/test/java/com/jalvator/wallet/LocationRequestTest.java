/*
 * Exercises LocationRequestor's rule that each request gets exactly one answer, using a Listener
 * that records each fix and counts failures. Every test makes the same request, builds fixes with
 * the fix helper, and advances the main looper ten seconds past the request. Any late callback,
 * such as a timeout firing after an answer, would then show up as a second answer. Fixes reach the
 * requestor directly through handleLocationReceived, or through a dynamic proxy put into its
 * public locationClient field by reflection. That proxy returns a stale last location and captures
 * the update callback.
 */
package com.jalvator.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Tasks;
import com.jalvator.feature.vertical.location.LocationListenerCallBack;
import com.jalvator.feature.vertical.location.LocationRequestor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The one-shot location lookup that the geofence job rests on: each request is answered exactly once. */
@RunWith(RobolectricTestRunner.class)
public class LocationRequestTest {

    /**
     * The received list and the failure count together give the number of answers: a single answer
     * means received.size() + failures == 1.
     */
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

    /**
     * Fixed coordinates with a chosen accuracy, timed ageMillis before now: fix(1000, 50) is one
     * second old and fix(60_000, 50) one minute old. The tests expect the first to answer a
     * request and the second not to answer it at once.
     */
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
        // No client is swapped in here, so the fix is handed in directly through
        // handleLocationReceived.
        LocationRequestor requestor = new LocationRequestor(RuntimeEnvironment.getApplication());
        Listener listener = new Listener();
        requestor.requestLocation(5, 200, 20, listener);
        Location good = fix(1000, 50);

        requestor.handleLocationReceived(good);
        // idleFor runs every main-looper task due within ten seconds, so a timeout posted by the
        // request would fire here and be counted.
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
        // The stale fix alone gives no immediate answer.
        assertEquals(0, listener.received.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // Either a location or a failure is accepted, but only one of them. If it is a location,
        // it must be the stale fix, the only one given.
        assertEquals(1, listener.received.size() + listener.failures);
        if (!listener.received.isEmpty()) {
            assertEquals(stale, listener.received.get(0));
        }
    }

    // The device's cached fix is a minute old: fresh fixes are asked for, and the first that meets the request answers it.
    @Test
    public void aStaleCachedFixAsksForFreshFixesAndTheFirstGoodOneAnswers() throws Exception {
        Location stale = fix(60_000, 50);
        LocationCallback[] updates = new LocationCallback[1];
        LocationRequestor requestor = new LocationRequestor(RuntimeEnvironment.getApplication());
        // The device's location service, which the host lacks: it holds the stale fix and takes requests for fresh ones.
        Field client = LocationRequestor.class.getField("locationClient");
        client.setAccessible(true);
        // The handler keeps the callback passed as requestLocationUpdates' second argument.
        // getLastLocation gets a completed task holding the stale fix, and every other call a
        // completed task holding null.
        client.set(requestor, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {FusedLocationProviderClient.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("requestLocationUpdates") && args[1] instanceof LocationCallback) {
                        updates[0] = (LocationCallback) args[1];
                    }
                    return method.getName().equals("getLastLocation") ? Tasks.forResult(stale) : Tasks.forResult(null);
                }));
        Listener listener = new Listener();
        requestor.requestLocation(5, 200, 20, listener);
        // Idling runs the last-location task's listener on the main looper. Seeing a stale fix,
        // the requestor has to ask for updates.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("fresh fixes asked for", updates[0]);

        Location fresh = fix(1000, 50);
        // Delivers the fresh fix through the captured callback, as the location service would.
        updates[0].onLocationResult(LocationResult.create(Collections.singletonList(fresh)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // Only the fresh fix arrives: the stale cached fix was not passed on, and the timeout
        // added nothing.
        assertEquals(Collections.singletonList(fresh), listener.received);
        assertEquals(0, listener.failures);
    }
}
