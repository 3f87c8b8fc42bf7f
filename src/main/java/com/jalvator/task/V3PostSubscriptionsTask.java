/*
 * Posts the subscription list held in the public fields to the secure V3 API with the device id
 * and user token. Unlike PostSubscriptionsTask it takes no args. Callers must fill subscriptions,
 * preferenceKey and subscribed before the base runs beginAuthenticatedTask, and the callbacks read
 * those same fields. On success the server body and preferenceKey go to SubscriptionHelper. A
 * missing token, a failed request or an authentication error revert the local preference and post
 * UpdateSubscriptionsFailedEvent.
 */
package com.jalvator.task;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalvator.AppSessionHelper;
import com.jalvator.api.responses.SubscriptionFEC;
import com.jalvator.api.responses.V3SubscriptionResponse;
import com.jalvator.model.SettingsModel;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.network.v3Api.V3BaseCallBack;
import com.jalvator.network.v3Api.V3BaseService;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.feature.subscription.legacy.SubscriptionHelper;
import com.twotoasters.servos.util.otto.BusProvider;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class V3PostSubscriptionsTask extends V3BaseService<V3SubscriptionResponse> {

    public ArrayList<SubscriptionFEC> subscriptions;
    public String preferenceKey;
    public boolean subscribed;

    /**
     * Stores !subscribed under the key, so a failed unsubscribe (false) puts true back. A null key
     * skips the write, but the event is still posted.
     */
    public static void revertSubscription(String preferenceKey, boolean subscribed) {
        if (preferenceKey != null) {
            // Revert the shared preference on failure
            SharedPreferences sharedPreferences = SharedPreferencesHelper.getSharedPreferences();
            // apply() queues the write asynchronously.
            sharedPreferences.edit().putBoolean(preferenceKey, !subscribed).apply();
        }

        SettingsModel.UpdateSubscriptionsFailedEvent event = new SettingsModel.UpdateSubscriptionsFailedEvent();
        BusProvider.post(event);
    }

    @Override
    public final void beginAuthenticatedTask() {

        String token = AppSessionHelper.getUserToken();
        if (!TextUtils.isEmpty(token)) {
            // The list is sent exactly as the caller set it; nothing here builds it from
            // preferenceKey.
            V3SubscriptionResponse subscriptionResponse = new V3SubscriptionResponse(subscriptions);
            call = SecureApiFeatureConfig.INSTANCE.getSecureV3Api().postUserSubscriptions(SharedPreferencesHelper.getDeviceId(), token, subscriptionResponse);
            call.enqueue(new V3BaseCallBack<V3SubscriptionResponse>() {

                @Override
                public void onCallBackSuccess(Call<V3SubscriptionResponse> call, Response<V3SubscriptionResponse> response) {
                    // Unlike PostSubscriptionsTask, the server's response body is handed to the
                    // helper.
                    SubscriptionHelper.handleSubscriptionResponse(response.body(), preferenceKey);
                }

                @Override
                public void onCallBackFailure(Call<V3SubscriptionResponse> call, Response<V3SubscriptionResponse> response, Throwable t) {
                    revertSubscription(preferenceKey, subscribed);
                }

                @Override
                public void onCallBackAuthenticationError(int statusCode) {
                    // The status code goes to the base service's auth handling instead of being
                    // reverted here directly.
                    V3PostSubscriptionsTask.this.handleAuthenticationError(statusCode);
                }
            });
        } else {
            revertSubscription(preferenceKey, subscribed);
        }
    }

    @Override
    public final void onAuthenticationError() {
        // An authentication failure is treated like any other: the toggle is reverted and
        // listeners are notified.
        revertSubscription(preferenceKey, subscribed);
    }

    public V3PostSubscriptionsTask(boolean requiresUserAuth, boolean requiresDeviceAuth) {
        super(requiresUserAuth, requiresDeviceAuth);
    }
}
