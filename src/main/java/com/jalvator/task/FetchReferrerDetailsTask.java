/*
 * Fetches the details of the user's referrer when the tenant supports personalised refer-a-friend,
 * and saves them as ReferrerDetails. Every path ends in one onComplete call when a callback is
 * present, including the unsupported path that sends no request. Callers can therefore chain on it
 * whatever the outcome.
 */
package com.jalvator.task;

import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.TenantManager;
import com.jalvator.api.responses.BaseCallBack;
import com.jalvator.api.responses.ReferrerDetailsResponse;
import com.jalvator.data.ReferrerDetails;
import com.jalvator.service.BaseService;
import com.jalvator.util.SharedPreferencesHelper;

import retrofit2.Call;
import retrofit2.Response;

public class FetchReferrerDetailsTask extends BaseService<ReferrerDetailsResponse> {

    private FetchReferrerDetailsTaskCallback callback;

    public FetchReferrerDetailsTask(FetchReferrerDetailsTaskCallback
                                            callback) {
        this.callback = callback;
    }

    @Override
    public void execute(Object... params) {
        if (!TenantManager.getInstance().supportsPersonalizedRAF()) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        // The referrer id and referral code are read from SharedPreferencesHelper at the moment of
        // the call.
        call = JalvatorUpdatedApis.getSecureApi().getReferrerDetails(SharedPreferencesHelper.getReferrerId(), SharedPreferencesHelper.getReferralCode());
        call.enqueue(new BaseCallBack<ReferrerDetailsResponse>() {

            @Override
            public void onCallBackFailure(Call call, Response response, Throwable t) {
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onCallBackSuccess(Call call, Response response) {
                ReferrerDetailsResponse detailsResponse = (ReferrerDetailsResponse) response.body();
                // A null body saves nothing but still completes normally.
                if (detailsResponse != null) {
                    final ReferrerDetails referrerDetails = new ReferrerDetails(detailsResponse.getReferrer());
                    referrerDetails.save();
                }
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * Carries no result, so success, failure and skip all look alike to the caller.
     */
    public interface FetchReferrerDetailsTaskCallback {

        void onComplete();
    }
}
