/*
 * Orders geofences by their distance from a reference point, nearest first, by measuring each one
 * with MathUtils.distanceBetween and comparing the two distances. Set referenceLatitude and
 * referenceLongitude before sorting, since both start at 0.
 */
package com.jalvator.util.comparator;

import com.jalvator.api.model.Geofence;
import com.jalvator.util.MathUtils;

import java.util.Comparator;

public class GeofenceDistanceComparator implements Comparator {

    public double referenceLatitude;
    public double referenceLongitude;

    @Override
    public final int compare(Object object1, Object object2) {
        // This is a raw Comparator, so any argument that is not a Geofence throws
        // ClassCastException here.
        Geofence geofence1 = (Geofence)object1;
        Geofence geofence2 = (Geofence)object2;
        double latitude1 = geofence1.getLatitude();
        double longitude1 = geofence1.getLongitude();

        double distance1 = MathUtils.distanceBetween(referenceLatitude, referenceLongitude,
                latitude1, longitude1);

        double latitude2 = geofence2.getLatitude();
        double longitude2 = geofence2.getLongitude();

        double distance2 = MathUtils.distanceBetween(referenceLatitude, referenceLongitude,
                latitude2, longitude2);

        // The result is negative when geofence1 is nearer, which puts nearer fences first in an
        // ascending sort.
        return Double.compare(distance1, distance2);
    }
}
