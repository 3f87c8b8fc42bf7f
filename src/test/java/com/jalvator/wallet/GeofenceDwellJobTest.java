package com.jalvator.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.jalvator.data.UserAccount;
import com.jalvator.feature.geofence.FinishedCallBack;
import com.jalvator.feature.geofence.GeofenceFeatureConfig;
import com.jalvator.net.ApiStandIn;
import com.jalvator.task.SignupTask;
import com.jalvator.task.V3GeofenceDwellTask;
import com.jalvator.task.V3SignupTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The dwell task the geofence handling runs on a dwell transition: where geofencing is off (GeofenceFeatureConfig
 * offers it in no region), it tells the handling it has finished, once, and posts no dwell to the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GeofenceDwellJobTest {

    @Before
    public void setUp() {
        // Starts signed out, so the member from the signup below is the only one.
        UserAccount.refreshAccount();
        UserAccount.getInstance().signOut(false);
    }

    @Test
    public void whereGeofencingIsOffTheDwellTaskFinishesOnceAndPostsNothing() throws Exception {
        try (ApiStandIn standIn = new ApiStandIn()) {
            new V3SignupTask("geo@mail.example", "sunflower7").execute();
            // The dwell task starts only once the signup has succeeded.
            standIn.await(SignupTask.SignupSucceededEvent.class);
            // Clearing the feature config's cache makes the task read the config afresh, not a
            // copy cached earlier.
            GeofenceFeatureConfig.INSTANCE.clearCache();

            LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.LOCATION_SERVICE);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(37.5);
            fix.setLongitude(-122.25);
            fix.setAccuracy(20);
            fix.setTime(System.currentTimeMillis());
            // The simulated fix becomes the last known GPS location, which is read back below and
            // handed to the task.
            shadowOf(locationManager).simulateLocation(fix);
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            AtomicInteger finished = new AtomicInteger();
            // The callback counts finishes, so a second call would show as 2.
            new V3GeofenceDwellTask(location, "store:4767", new FinishedCallBack(finished::incrementAndGet))
                    .beginServiceTask();
            // Waits up to ten seconds for the callback, idling the main looper between short
            // sleeps.
            long end = System.currentTimeMillis() + 10_000;
            while (finished.get() == 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // a dwell sent all the same would reach the stand-in within this
            end = System.currentTimeMillis() + 2_000;
            while (standIn.server.dwells().isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            assertEquals(Collections.emptyList(), standIn.server.dwells());
            assertEquals("the handling is told once that it has finished", 1, finished.get());
        }
    }
}
