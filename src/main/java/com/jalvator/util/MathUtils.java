package com.jalvator.util;

/**
 * Distances on the earth between two points given in degrees, in meters (haversine formula on a
 * sphere of the earth's mean radius).
 */
public final class MathUtils {

    static final double EARTH_RADIUS_METERS = 6371008.8;

    private MathUtils() {}

    public static double distanceBetween(double latitude1, double longitude1, double latitude2, double longitude2) {
        double phi1 = Math.toRadians(latitude1);
        double phi2 = Math.toRadians(latitude2);
        double deltaPhi = Math.toRadians(latitude2 - latitude1);
        double deltaLambda = Math.toRadians(longitude2 - longitude1);
        double a = Math.sin(deltaPhi / 2) * Math.sin(deltaPhi / 2)
                + Math.cos(phi1) * Math.cos(phi2) * Math.sin(deltaLambda / 2) * Math.sin(deltaLambda / 2);
        return 2 * EARTH_RADIUS_METERS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static double distance(double latitude1, double longitude1, double latitude2, double longitude2) {
        return distanceBetween(latitude1, longitude1, latitude2, longitude2);
    }
}
