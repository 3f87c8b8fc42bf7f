/*
 * Fetches details of the member's referrer and saves them locally as ReferrerDetails, but only
 * when the tenant reports supportsPersonalizedRAF. The request sends the referrer id and referral
 * code held in SharedPreferences. Every path except an authentication error ends in
 * notifyCallback. That method calls onComplete on the optional callback and does nothing when none
 * was given.
 */
package com.jalvator.task;

import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.TenantManager;
import com.jalvator.api.model.Referrer;
import com.jalvator.api.responses.V3BaseCallBack;
import com.jalvator.data.ReferrerDetails;
import com.jalvator.util.AuthenticationManager;
import com.jalvator.util.SharedPreferencesHelper;

import retrofit2.Call;
import retrofit2.Response;

public class V3FetchReferrerDetailsTask extends V3BaseService<Referrer> {

    private FetchReferrerDetailsTask.FetchReferrerDetailsTaskCallback callback;

    public V3FetchReferrerDetailsTask(boolean authRequired, FetchReferrerDetailsTask.FetchReferrerDetailsTaskCallback callback) {
        super(authRequired);
        this.callback = callback;
    }

    @Override
    protected void proceed() {
        if (TenantManager.getInstance().supportsPersonalizedRAF()) {
            call = JalvatorUpdatedApis.getSecureV3Api().getReferrerDetails(AuthenticationManager.getAuthToken(),
                    SharedPreferencesHelper.getReferrerId(), SharedPreferencesHelper.getReferralCode());
            call.enqueue(new V3BaseCallBack<Referrer>() {
                @Override
                public void onCallBackAuthenticationError(int code) {
                    handleAuthResult(code);
                }

                @Override
                public void onCallBackFailure(Call<Referrer> call, Response<Referrer> response, Throwable t) {
                    notifyCallback();
                }

                @Override
                public void onCallBackSuccess(Call<Referrer> call, Response<Referrer> response) {
                    // The body is saved before the callback runs, so completion is signalled after
                    // the local write. ReferrerDetails receives whatever body returned, null
                    // included.
                    new ReferrerDetails(response.body()).save();
                    notifyCallback();
                }
            });
        } else {
            notifyCallback();
        }
    }

    @Override
    public void fail() {
        notifyCallback();
    }

    /**
     * Success, failure and an unsupported tenant all reach the caller the same way, so onComplete
     * says only that the task ended.
     */
    private void notifyCallback() {
        if (callback != null) {
            callback.onComplete();
        }
    }
}
