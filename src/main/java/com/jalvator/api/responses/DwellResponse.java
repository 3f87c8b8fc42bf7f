/*
 * Holds the numeric geofence status read from the JSON key geofenceStatus; it is null when that
 * key is absent.
 */
package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

public class DwellResponse
{
    @SerializedName("geofenceStatus")
    private Integer mGeofenceStatus;

    public Integer getGeofenceStatus()
    {
        return mGeofenceStatus;
    }
}
