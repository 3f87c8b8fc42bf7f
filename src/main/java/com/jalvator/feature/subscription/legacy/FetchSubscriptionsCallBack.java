/*
 * Handles the V2 subscription fetch reply. On success it hands the body to SubscriptionHelper and
 * then marks subscriptions as initialized in shared preferences. On failure it posts a failed
 * FetchSubscriptionsEvent so listeners still hear back.
 */
package com.jalvator.feature.subscription.legacy;

import com.jalvator.model.SettingsModel;
import com.jalvator.api.responses.SubscriptionResponse;
import com.jalvator.api.responses.SubscriptionResponseFEC;
import com.jalvator.network.api.BaseCallBack;
import com.jalvator.util.SharedPreferencesHelper;
import com.valvilio.corebase.utils.RxEventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Callback used with the {@link FetchSubscriptionsTask}.
 */
class FetchSubscriptionsCallBack extends BaseCallBack<SubscriptionResponseFEC> {

    private final FetchSubscriptionsTask task;

    public FetchSubscriptionsCallBack(FetchSubscriptionsTask task) {
        this.task = task;
    }

    @Override
    public final void onCallBackSuccess(Call call, Response response) {
        SubscriptionResponse subscriptionResponse = (SubscriptionResponse) response.body();
        SubscriptionHelper.handleSubscriptionResponse(subscriptionResponse, null);
        // This is stored only after the helper has read the flag, so the helper still treats the
        // first successful fetch as uninitialized. commit() writes it synchronously. It is stored
        // even when a null body made the helper report failure.
        SharedPreferencesHelper.getPreferences().edit().putBoolean("KEY_SUBSCRIPTION_INITIALIZED", true).commit();
    }

    @Override
    public final void onCallBackFailure(Call call, Response response, Throwable t) {
        RxEventBus.post(new SettingsModel.FetchSubscriptionsEvent(false));
    }
}
