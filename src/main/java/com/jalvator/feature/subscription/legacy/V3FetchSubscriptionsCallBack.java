/*
 * Handles the V3 subscription fetch reply the same way as the V2 callback. On success it hands the
 * body to SubscriptionHelper and then stores KEY_SUBSCRIPTION_INITIALIZED as true. On failure it
 * posts a failed FetchSubscriptionsEvent. Authentication errors are passed back to the owning task
 * with their error code.
 */
package com.jalvator.feature.subscription.legacy;

import com.jalvator.api.responses.V3SubscriptionResponse;
import com.jalvator.model.SettingsModel;
import com.jalvator.api.responses.SubscriptionResponse;
import com.jalvator.network.v3Api.V3BaseCallBack;
import com.jalvator.util.SharedPreferencesHelper;
import com.valvilio.corebase.utils.RxEventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Callback used with the {@link V3FetchSubscriptionsTask}.
 */
class V3FetchSubscriptionsCallBack extends V3BaseCallBack<V3SubscriptionResponse> {
    private final V3FetchSubscriptionsTask task;

    public V3FetchSubscriptionsCallBack(V3FetchSubscriptionsTask task) {
        this.task = task;
    }

    @Override
    public final void onCallBackAuthenticationError(int errorCode) {
        // The task is held so this error code can be routed back to it.
        task.handleAuthenticationError(errorCode);
    }

    @Override
    public final void onCallBackSuccess(Call call, Response response) {
        SubscriptionResponse subscriptionResponse = (SubscriptionResponse) response.body();
        SubscriptionHelper.handleSubscriptionResponse(subscriptionResponse, null);
        // This is stored after the helper call, so the helper's check still treats the first fetch
        // as uninitialized.
        SharedPreferencesHelper.getPreferences().edit().putBoolean("KEY_SUBSCRIPTION_INITIALIZED", true).commit();
    }

    @Override
    public final void onCallBackFailure(Call call, Response response, Throwable t) {
        RxEventBus.post(new SettingsModel.FetchSubscriptionsEvent(false));
    }
}
