/*
 * Declares Retrofit calls to a geofence service: one sends a location fix and gets geofences back,
 * the other reports dwell with a map of parameters. Both send the same three headers and return an
 * unexecuted Call.
 */
package com.jalvator.api;

import com.jalvator.api.responses.DwellResponse;
import com.jalvator.api.responses.GetGeofencesResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface JalvatorGeoApi {

    /**
     * The leading slash makes Retrofit resolve the path from the host root, dropping any path in
     * the base URL.
     */
    @GET("/geofences")
    Call<GetGeofencesResponse> getGeofences(@Header("apiKey") String apiKey,
                                            @Header("d_guid") String d_guid,
                                            @Header("ebtoken") String ebtoken,
                                            @Query("lat") double lat,
                                            @Query("lng") double lng,
                                            @Query("acc") double accuracy,
                                            @Query("timestamp") long timestamp);

    /**
     * Each map entry becomes its own query parameter.
     */
    @GET("/dwell")
    Call<DwellResponse> dwell(@Header("apiKey") String apiKey,
                              @Header("d_guid") String d_guid,
                              @Header("ebtoken") String ebtoken,
                              @QueryMap Map<String, String> geofenceIds);
}
