/*
 * Background task that fetches app settings, authorized by a newly created random bearer token,
 * and passes the response to the certificate pin update. A failed request is only reported to
 * tracking, and the task returns null either way.
 */
package com.jalvator.usc.task;

import com.jalvator.usc.api.UscApis;
import com.jalvator.usc.api.response.UscAppSettingsResponse;
import com.jalvator.usc.util.UscAuthenticationManager;
import com.jalvator.usc.util.UscSecurityHelper;
import com.jalvator.usc.util.UscThreadPoolAsyncTask;
import com.jalvator.usc.util.UscTrackingHelper;

import retrofit.RetrofitError;

public class FetchUscAppSettingsTask extends UscThreadPoolAsyncTask {

    protected Void fetchSettings(Void... params) {
        try {
            UscAppSettingsResponse response = UscApis.getUscAppSettingsApi().getUscAppSettings(UscAuthenticationManager.createRandomBearerToken());
            // A null response leaves the current pins unchanged.
            if (response != null) {
                UscSecurityHelper.updateCertificatePins(response);
            }
        } catch (RetrofitError e) {
            UscTrackingHelper.trackRequestFailure(e);
        }
        return null;
    }

    //region AsyncTask overrides
    @Override
    protected Object doInBackground(Object[] params) {
        return fetchSettings((Void[]) params);
    }
    //endregion
}
