/*
 * Holds one store location, built either from explicit values or from a StoreLocationModel.
 * Coordinates are kept as strings and parsed to doubles through StringHelper on every read.
 * Address, city, state and postcode are filled only by Gson from the storeLocation-prefixed JSON
 * keys, because neither constructor sets them. hasValidLocation checks the raw strings, so callers
 * can test it before using the parsed coordinates. getGeofenceId joins the store id, name,
 * coordinates and location id into one key.
 */
package com.jalvator.api.model;

import android.text.TextUtils;

import com.jalvator.database.StoreLocationModel;
import com.jalvator.util.StringHelper;
import com.google.gson.annotations.SerializedName;

public class StoreLocation {

    @SerializedName("storeLocationActive")
    private boolean isActive;

    /**
     * Kept as raw strings; a null or empty value makes hasValidLocation false.
     */
    private String latitude;
    private String longitude;

    private long storeId;
    private String storeName;

    @SerializedName("storeLocationAddress1")
    private String address;
    @SerializedName("storeLocationCity")
    private String city;
    @SerializedName("storeLocationState")
    private String state;
    @SerializedName("storeLocationPostcode")
    private String zipCode;

    @SerializedName("storeLocationId")
    private String storeLocationId;

    public StoreLocation(boolean isActive, String latitude, String longitude, long storeId, String storeName,
                         String storeLocationId) {

        this.isActive = isActive;
        this.latitude = latitude;
        this.longitude = longitude;
        this.storeId = storeId;
        this.storeName = storeName;
        this.storeLocationId = storeLocationId;
    }

    /**
     * Copies the same six values as the other constructor, so the address fields stay null.
     */
    public StoreLocation(StoreLocationModel storeLocationModel) {

        this.isActive = storeLocationModel.isActive();
        this.latitude = storeLocationModel.getLatitude();
        this.longitude = storeLocationModel.getLongitude();
        this.storeId = storeLocationModel.getStoreId();
        this.storeName = storeLocationModel.getStoreName();
        this.storeLocationId = storeLocationModel.getStoreLocationId();
    }

    public boolean isActive() {
        return isActive;
    }

    public double getLatitude() {
        return StringHelper.toDouble(latitude);
    }

    public double getLongitude() {
        return StringHelper.toDouble(longitude);
    }

    public boolean hasValidLocation() {
        return !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude);
    }

    public long getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreLocationId() {
        return storeLocationId;
    }

    /**
     * Generate a unique identifier for the Geofence to keep track of
     * it's store/location in the event of duplicates
     */
    public String getGeofenceId() {
        // Example: store 7 named Shop at 1.5 and 2.5 with location id L9 gives
        // "7|Shop|1.5|2.5|L9". With an empty or null location id the key ends in a bare separator,
        // so such keys differ only through the other parts.
        return storeId + "|" + storeName + "|" + getLatitude() + "|" + getLongitude() + "|"
                + (!TextUtils.isEmpty(storeLocationId) ? storeLocationId : "");
    }

    @Override
    public String toString() {
        // Prints the parsed coordinates rather than the stored strings, and leaves out the address
        // fields.
        return "StoreLocation{" +
                "isActive=" + isActive +
                ", latitude='" + getLatitude() + '\'' +
                ", longitude='" + getLongitude() + '\'' +
                ", storeId=" + storeId +
                ", storeName='" + storeName + '\'' +
                ", storeLocationId='" + storeLocationId+ '\'' +
                '}';
    }
}
