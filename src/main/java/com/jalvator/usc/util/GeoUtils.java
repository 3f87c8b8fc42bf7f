/*
 * Returns the last known device location from an enabled provider chosen for coarse accuracy and
 * low power, once a coarse-location permission check passes. It also converts a distance in meters
 * into degrees of latitude and of longitude.
 */
package com.jalvator.usc.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.jalvator.usc.Usc;

public final class GeoUtils {

    static final String TAG = "GeoUtils";

    private GeoUtils (){}

    /**
     * @return The device location or null if unavailable.
     */
    public static Location getDeviceLocation() {
        // The permission is checked for the app's package through PackageManager; without it a
        // warning is logged and null is returned.
        if(!hasCoarseLocationPermission()){
            UscLog.warn(TAG, "Add coarse permission to your Manifest to get device location.");
            return null;
        }

        // Passing true limits the choice to enabled providers; a null or empty name means no
        // provider matched the criteria.
        final String provider = getLocationManager().getBestProvider(buildCriteria(), true);
        if(!TextUtils.isEmpty(provider)){
            // This returns a cached fix, which is null if the provider has none yet.
            return getLocationManager().getLastKnownLocation(provider);
        }
        return null;
    }

    private static Criteria buildCriteria() {
        final Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return criteria;
    }

    private static boolean hasCoarseLocationPermission() {
        return Usc.getInstance().getContext().getPackageManager().checkPermission(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Usc.getInstance().getContext().getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    private static LocationManager getLocationManager() {
        return (LocationManager)Usc.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Divides by cos(latitude) * 40008000 / 360. At latitude 60 the divisor is about 55567, so 1000
     * gives about 0.018; the result grows without bound near the poles.
     */
    public static double metersToLongitudeDegrees(final float meters,
                                                  final double latitude) {
        // At the equator the divisor is 40008000 / 360, about 111133, a little more than the fixed
        // latitude divisor.
        return meters / (Math.cos(Math.toRadians(latitude)) * 40008000.0 / 360.0);
    }

    /**
     * Fixed divisor, independent of latitude: 1000 gives about 0.009.
     */
    public static double metersToLatitudeDegrees(final float meters) {
        // Negative meters give negative degrees; there is no range check.
        return meters / 111111.0;
    }
}
