/*
 * The V3 version of subscription fetching. It requests subscriptions from the secure V3 API with
 * the device id and user token, hands the body to SubscriptionHelper and sets
 * KEY_SUBSCRIPTION_INITIALIZED. Callers choose the base's auth requirements through the
 * constructor. A missing token, a failed request or an authentication error all post
 * FetchSubscriptionsEvent(false). An auth error reported by the callback is first passed to the
 * base through handleAuthenticationError.
 */
package com.jalvator.task;

import android.text.TextUtils;

import com.jalvator.AppSessionHelper;
import com.jalvator.api.responses.V3SubscriptionResponse;
import com.jalvator.model.SettingsModel;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.network.v3Api.V3BaseCallBack;
import com.jalvator.network.v3Api.V3BaseService;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.SubscriptionHelper;
import com.valvilio.corebase.utils.RxEventBus;

import retrofit2.Call;
import retrofit2.Response;

public class V3FetchSubscriptionsTask extends V3BaseService<V3SubscriptionResponse> {

    @Override
    public final void beginAuthenticatedTask() {
        String token =AppSessionHelper.getUserToken();
        // An empty token fails immediately without a request.
        if (!TextUtils.isEmpty(token)) {
            call = SecureApiFeatureConfig.INSTANCE.getSecureV3Api().getUserSubscriptions(SharedPreferencesHelper.getDeviceId(), token);
            call.enqueue(new V3BaseCallBack<V3SubscriptionResponse>() {
                @Override
                public void onCallBackSuccess(Call<V3SubscriptionResponse> call, Response<V3SubscriptionResponse> response) {

                    SubscriptionHelper.handleSubscriptionResponse(response.body(), null);
                    // commit() stores synchronously, and the flag is set only after the response
                    // has been handled.
                    SharedPreferencesHelper.getSharedPreferences().edit().putBoolean("KEY_SUBSCRIPTION_INITIALIZED", true).commit();

                }

                @Override
                public void onCallBackFailure(Call<V3SubscriptionResponse> call, Response<V3SubscriptionResponse> response, Throwable t) {
                    onFetchSubscriptionsTaskFailed();
                }

                @Override
                public void onCallBackAuthenticationError(int statusCode) {
                    // The status code goes to the base service's handling instead of being treated
                    // here as a plain failure.
                    V3FetchSubscriptionsTask.this.handleAuthenticationError(statusCode);
                }
            });
        } else {
            onFetchSubscriptionsTaskFailed();
        }
    }

    @Override
    public final void onAuthenticationError() {
        // Posts the same event as a network failure, so listeners do not need to tell auth errors
        // apart.
        onFetchSubscriptionsTaskFailed();
    }

    private void onFetchSubscriptionsTaskFailed() {
        RxEventBus.post(new SettingsModel.FetchSubscriptionsEvent(false));
    }

    public V3FetchSubscriptionsTask(boolean requiresUserAuth, boolean requiresDeviceAuth) {
        super(requiresUserAuth, requiresDeviceAuth);
    }

}
