/*
 * Reports to the geofence API that the device is dwelling in one geofence, sending the fence id
 * and current location as a string map. The task asks its base for device auth only. Every outcome
 * handled here ends with the listener's onComplete: feature unsupported, no token, success,
 * network failure or authentication error. The response is only logged; its geofence status never
 * reaches the caller.
 */
package com.jalvator.task;

import android.location.Location;
import android.text.TextUtils;

import com.jalvator.AppSessionHelper;
import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.api.JalvatorGeoApi;
import com.jalvator.api.responses.DwellResponse;
import com.jalvator.feature.geofence.GeofenceFeatureConfig;
import com.jalvator.feature.geofence.GeofenceTaskListener;
import com.jalvator.network.api.BaseCallBack;
import com.jalvator.network.v3Api.V3BaseService;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StringHelper;
import com.valvilio.corebase.utils.SecureUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class V3GeofenceDwellTask extends V3BaseService {

    public final String geofenceId;
    public final Location location;
    public final GeofenceDwellTaskCallBack callBack;

    /**
     * The listener is stored as GeofenceDwellTaskCallBack, so the GeofenceTaskListener passed in
     * must be assignable to that interface.
     */
    public V3GeofenceDwellTask(Location location, String geofenceId, GeofenceTaskListener callBack) {
        super(false, true);
        this.location = location;
        this.callBack = callBack;
        this.geofenceId = geofenceId;
    }

    @Override
    public final void beginAuthenticatedTask() {
        if (!GeofenceFeatureConfig.INSTANCE.isFeatureSupported()) {
            callBack.onComplete();
            return;
        }

        String token = AppSessionHelper.getUserToken();

        if (!TextUtils.isEmpty(token)) {
            JalvatorGeoApi api = GeofenceFeatureConfig.INSTANCE.getGeofenceApi();
            // The same decoded constant key that the geofence fetch task sends.
            String apiKey = SecureUtils.decode("n0q39s65-6s23-4p8s-9s2p-n9rr7418o47n");
            String deviceId = SharedPreferencesHelper.getDeviceId();
            // Every value is sent as text. For example, latitude 12.5 becomes "12.5" and the fix
            // time, in milliseconds, becomes its decimal digits.
            HashMap<String, String> params = new HashMap<>();
            params.put("geofenceId", geofenceId);
            params.put("lat", Double.toString(location.getLatitude()));
            params.put("lng", Double.toString(location.getLongitude()));
            // getAccuracy returns a float that is widened to double before formatting, so 5.0f is
            // sent as "5.0".
            params.put("acc", Double.toString(location.getAccuracy()));
            params.put("timestamp", Long.toString(location.getTime()));

            Call<DwellResponse> dwellCall = api.dwell(apiKey, deviceId, token, params);
            dwellCall.enqueue(new BaseCallBack<DwellResponse>() {
                @Override
                public void handleCallBackFailure(Call<DwellResponse> call, Response<DwellResponse> response, Throwable t) {
                    // The base failure handling runs first, then the task reports completion.
                    super.handleCallBackFailure(call, response, t);
                    callBack.onComplete();
                }

                @Override
                public void onCallBackSuccess(Call<DwellResponse> call, Response<DwellResponse> response) {
                    // status stays null when the body is empty, and the log line then shows null
                    // in its place.
                    Integer status = null;
                    if (response.body() != null) {
                        status = response.body().getGeofenceStatus();
                    }

                    Timber.i(StringHelper.getString(R.string.debug_geofence_dwell_response_title, status));
                    JalvatorApp.Companion.getInstance();
                    // Completion follows the log line; nothing from the response is passed to the
                    // listener.
                    callBack.onComplete();
                }

                @Override
                public void onCallBackFailure(Call<DwellResponse> call, Response<DwellResponse> response, Throwable t) {
                    // Completion is reported from handleCallBackFailure
                }
            });
        } else {
            callBack.onComplete();
        }
    }

    /**
     * Signals only that the dwell report has finished; it carries no status.
     */
    public interface GeofenceDwellTaskCallBack {
        void onComplete();
    }

    @Override
    public final void onAuthenticationError() {
        // An authentication failure in the base also just ends the task.
        callBack.onComplete();
    }
}
