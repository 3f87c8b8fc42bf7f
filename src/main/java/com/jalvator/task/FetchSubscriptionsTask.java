/*
 * Fetches the user's subscription settings with the legacy token through the V2 secure API. It
 * hands the response body to SubscriptionHelper and then marks subscriptions as initialized in
 * shared preferences. beginServiceTask is the only entry point. If it cannot get a successful
 * response, it posts FetchSubscriptionsEvent(false) on RxEventBus so listeners learn the fetch did
 * not happen.
 */
package com.jalvator.task;

import android.text.TextUtils;

import com.jalvator.api.responses.SubscriptionResponseFEC;
import com.jalvator.data.UserAccount;
import com.jalvator.model.SettingsModel;
import com.jalvator.network.api.BaseCallBack;
import com.jalvator.network.api.BaseService;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.region.RegionManager;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.SubscriptionHelper;
import com.valvilio.corebase.utils.RxEventBus;

import retrofit2.Call;
import retrofit2.Response;

public class FetchSubscriptionsTask extends BaseService<SubscriptionResponseFEC> {

    @Override
    public final void beginServiceTask(Object... args) {
        String token = UserAccount.getInstance().getLegacyToken();
        // An empty or null token, or a restricted region, skips the network entirely and reports
        // failure at once.
        if (!TextUtils.isEmpty(token) && !RegionManager.isRestrictedRegion()) {
            call = SecureApiFeatureConfig.INSTANCE.getCASecureV2Api().getUserSubscriptions(token);
            call.enqueue(new BaseCallBack<SubscriptionResponseFEC>() {
                @Override
                public void onCallBackSuccess(Call<SubscriptionResponseFEC> call, Response<SubscriptionResponseFEC> response) {
                    SubscriptionHelper.handleSubscriptionResponse(response.body(), null);
                    // commit() writes synchronously, so the flag is stored before the callback
                    // returns, and it is set only after the helper has processed the body.
                    SharedPreferencesHelper.getSharedPreferences().edit().putBoolean("KEY_SUBSCRIPTION_INITIALIZED", true).commit();
                }
                @Override
                public void onCallBackFailure(Call<SubscriptionResponseFEC> call, Response<SubscriptionResponseFEC> response, Throwable t) {
                    onFetchSubscriptionsTaskFailed();
                }
            });
        } else {
            onFetchSubscriptionsTaskFailed();
        }
    }

    /**
     * Failure is signalled only through this event; no field of the task changes.
     */
    private void onFetchSubscriptionsTaskFailed() {
        RxEventBus.post(new SettingsModel.FetchSubscriptionsEvent(false));
    }
}
