/*
 * Fetches the geofences near a device location from the geofence API and hands them to
 * GeofenceSetter. The task runs through V3BaseService: beginAuthenticatedTask is the normal path
 * and onAuthenticationError the alternative. Every outcome handled here ends with the listener's
 * onComplete: feature unsupported, no user token, network failure, authentication error, or a
 * setter success or error.
 */
package com.jalvator.task;

import android.location.Location;
import android.text.TextUtils;

import com.jalvator.AppSessionHelper;
import com.jalvator.api.JalvatorGeoApi;
import com.jalvator.api.responses.GetGeofencesResponse;
import com.jalvator.feature.geofence.GeofenceFeatureConfig;
import com.jalvator.feature.geofence.GeofenceSetter;
import com.jalvator.feature.geofence.GeofenceTaskListener;
import com.jalvator.network.api.BaseCallBack;
import com.jalvator.network.v3Api.V3BaseService;
import com.jalvator.util.SharedPreferencesHelper;
import com.valvilio.corebase.utils.SecureUtils;

import retrofit2.Call;
import retrofit2.Response;

public class V3FetchAndSetGeofencesTask extends V3BaseService {

    public final GeofenceSetter geofenceSetter;
    public final Location location;
    /**
     * Declared as FetchGeofencesTaskCallBack but assigned a GeofenceTaskListener, so that listener
     * type must be assignable to this interface.
     */
    public final FetchGeofencesTaskCallBack callBack;

    public V3FetchAndSetGeofencesTask(Location location, GeofenceSetter geofenceSetter, GeofenceTaskListener callBack) {
        // Following the (requiresUserAuth, requiresDeviceAuth) order the V3 tasks pass to the
        // base, this task asks for device auth only.
        super(false, true);
        this.location = location;
        this.geofenceSetter = geofenceSetter;
        this.callBack = callBack;
    }

    @Override
    public final void beginAuthenticatedTask() {
        if (!GeofenceFeatureConfig.INSTANCE.isFeatureSupported()) {
            callBack.onComplete();
            return;
        }

        // A user token is still needed: without one the task completes without a request.
        String userToken = AppSessionHelper.getUserToken();

        if (!TextUtils.isEmpty(userToken)) {
            // The coordinates are captured in locals so the success callback can hand the same lat
            // and lng to the setter.
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            double acc = location.getAccuracy();
            long timestamp = location.getTime();

            JalvatorGeoApi api = GeofenceFeatureConfig.INSTANCE.getGeofenceApi();
            // The first argument is a constant passed through SecureUtils.decode; the rest are the
            // device id, user token and the fix with its accuracy and time.
            Call<GetGeofencesResponse> getGeofencesCall = api.getGeofences(SecureUtils.decode("n0q39s65-6s23-4p8s-9s2p-n9rr7418o47n"),
                    SharedPreferencesHelper.getDeviceId(), userToken, lat, lng, acc, timestamp);

            getGeofencesCall.enqueue(new BaseCallBack<GetGeofencesResponse>() {
                @Override
                public void handleCallBackFailure(Call<GetGeofencesResponse> call, Response<GetGeofencesResponse> response, Throwable t) {
                    // The base failure handling runs first, and completion is reported only
                    // afterwards.
                    super.handleCallBackFailure(call, response, t);
                    callBack.onComplete();
                }

                @Override
                public void onCallBackSuccess(Call<GetGeofencesResponse> call, Response<GetGeofencesResponse> response) {
                    GetGeofencesResponse geofencesResponse = response.body();
                    // The request's own lat and lng go to the setter together with the body, which
                    // Retrofit leaves null when there is none.
                    geofenceSetter.updateFromResponse(lat, lng, geofencesResponse, new GeofenceSetter.CallBack() {
                        @Override
                        public void onSuccess() {
                            callBack.onComplete();
                        }

                        @Override
                        public void onError(Exception e) {
                            // An error from the setter ends the task just like success; the
                            // exception is not passed to the listener.
                            callBack.onComplete();
                        }
                    });
                }

                @Override
                public void onCallBackFailure(Call<GetGeofencesResponse> call, Response<GetGeofencesResponse> response, Throwable t) {
                    // Completion is reported from handleCallBackFailure
                }
            });
        } else {
            callBack.onComplete();
        }
    }

    @Override
    public final void onAuthenticationError() {
        // An authentication failure in the base also just ends the task.
        callBack.onComplete();
    }

    /**
     * Signals only that the task has finished; it carries no result or error.
     */
    public interface FetchGeofencesTaskCallBack {
        void onComplete();
    }
}
