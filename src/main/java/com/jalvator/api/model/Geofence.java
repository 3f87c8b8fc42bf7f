package com.jalvator.api.model;

import androidx.annotation.NonNull;

import com.jalvator.database.room.entity.GeofenceModel;
import com.google.gson.annotations.SerializedName;

/**
 * API payload model for a geofence, built either from explicit values or from the DB
 * {@link GeofenceModel} entity, with explicitly named properties.
 */
public class Geofence {

    /**
     * Coordinates and radius are boxed so an absent value stays null; isValid reports that instead
     * of a silent 0.0.
     */
    @SerializedName("geofenceId")
    private String geofenceId;

    @SerializedName("latitude")
    private Double latitude;

    @SerializedName("longitude")
    private Double longitude;

    @SerializedName("radius")
    private Double radius;

    /**
     * Generate a {@link Geofence} model given the required params
     *
     * @param geofenceId The geofence unique ID
     * @param latitude   The geofence median latitude
     * @param longitude  The geofence median longitude
     * @param radius     The geofence radius
     */
    public Geofence(@NonNull String geofenceId, double latitude, double longitude, double radius) {
        this.geofenceId = geofenceId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    /**
     * Generate a {@link Geofence} model given the required params
     *
     * @param geofenceModel The DB {@link GeofenceModel} instance
     */
    public Geofence(@NonNull GeofenceModel geofenceModel) {
        // Values are copied as they are, with no checks; call isValid before relying on the
        // result.
        this.geofenceId = geofenceModel.getGeofenceId();
        this.latitude = geofenceModel.getLatitude();
        this.longitude = geofenceModel.getLongitude();
        this.radius = geofenceModel.getRadius();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Geofence)) return false;

        // Any instance with an unset property is unequal to everything, itself included, so
        // invalid instances never match in sets or maps.
        if (!isValid()) return false;

        Geofence otherGeofence = (Geofence) obj;
        if (!otherGeofence.isValid()) return false;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        return ((this.geofenceId == null && otherGeofence.geofenceId == null)
                || (this.geofenceId != null
                    ? this.geofenceId.equals(otherGeofence.geofenceId)
                    : otherGeofence.geofenceId.equals(this.geofenceId)))
                && Double.compare(this.latitude, otherGeofence.latitude) == 0
                && Double.compare(this.longitude, otherGeofence.longitude) == 0
                && Double.compare(this.radius, otherGeofence.radius) == 0;
    }

    /**
     * Obtains the geofence ID
     *
     * @return The geofence ID
     */
    public String getGeofenceId() {
        return geofenceId;
    }

    /**
     * Obtains the geofence latitude
     *
     * @return The geofence latitude
     */
    public Double getLatitude() {
        return latitude;
    }

    /**
     * Obtains the geofence longitude
     *
     * @return The geofence longitude
     */
    public Double getLongitude() {
        return longitude;
    }

    /**
     * Obtains the geofence radius
     *
     * @return The geofence radius
     */
    public Double getRadius() {
        return radius;
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, which stays consistent with equals because equal instances always
        // share an id. A null id gives 0.
        if (geofenceId == null) return 0;

        return geofenceId.hashCode();
    }

    /**
     * Checks if all properties of this instance are set
     *
     * @return true-if valid, false-otherwise
     */
    public boolean isValid() {
        return geofenceId != null
                && latitude != null
                && longitude != null
                && radius != null;
    }

}
