/*
 * Sends the stored client id to register the device, reads the guid the answer carries in a
 * header, saves it in shared preferences and reports it to an optional callback. An answer without
 * the guid goes down the same path as a failed call.
 */
package com.jalvator.task;

import android.text.TextUtils;

import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.params.RegisterDeviceParams;
import com.jalvator.network.api.BaseCallBack;
import com.jalvator.network.api.BaseService;
import com.jalvator.util.SharedPreferencesHelper;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Registers this install with the secure V3 API, which answers with the device guid in the
 * "d_guid" header. The guid is stored and handed to the callback; every V3 call sends it.
 */
public class RegisterDeviceTask extends BaseService<Void> {

    public interface RegisterDeviceCallback {
        void onDeviceGuidRetrieved(String guid);

        void onDeviceGuidFailed();
    }

    /**
     * May be null; then the guid is only saved and neither outcome is reported.
     */
    private final RegisterDeviceCallback callback;

    public RegisterDeviceTask(RegisterDeviceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void beginServiceTask(Object... params) {
        call = JalvatorUpdatedApis.getSecureV3Api().registerDevice(new RegisterDeviceParams(SharedPreferencesHelper.getClientId()));
        call.enqueue(new BaseCallBack<Void>() {
            @Override
            public void onCallBackSuccess(Call<Void> call, Response<Void> response) {
                String guid = response.headers().get("d_guid");
                if (TextUtils.isEmpty(guid)) {
                    // A success with no guid header, or an empty one, is routed into the failure
                    // path with no throwable, so the callback hears onDeviceGuidFailed and nothing
                    // is stored.
                    onCallBackFailure(call, response, null);
                    return;
                }
                // Stored before the callback runs, so code it triggers can already read the guid
                // from preferences.
                SharedPreferencesHelper.setDeviceGuid(guid);
                if (callback != null) {
                    callback.onDeviceGuidRetrieved(guid);
                }
            }

            @Override
            public void onCallBackFailure(Call<Void> call, Response<Void> response, Throwable t) {
                if (callback != null) {
                    callback.onDeviceGuidFailed();
                }
            }
        });
    }
}
