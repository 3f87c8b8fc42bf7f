/*
 * Sends a subscription change to the server with the legacy token and, on failure, undoes the
 * local preference toggle. Callers pass args as (preferenceKey, subscribed[, list]).
 * beginServiceTask copies them into the public fields, which the enqueued callback reads later, so
 * those fields carry state from the request to its outcome. On success SubscriptionHelper gets the
 * list that was sent, not the server body. A missing token, a restricted region or a failed call
 * all run revertSubscription.
 */
package com.jalvator.task;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalvator.api.responses.SubscriptionFEC;
import com.jalvator.api.responses.SubscriptionResponseFEC;
import com.jalvator.data.UserAccount;
import com.jalvator.model.SettingsModel;
import com.jalvator.network.api.BaseCallBack;
import com.jalvator.network.api.BaseService;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.region.RegionManager;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.feature.subscription.legacy.SubscriptionHelper;
import com.twotoasters.servos.util.otto.BusProvider;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class PostSubscriptionsTask extends BaseService<SubscriptionResponseFEC> {

    public ArrayList<SubscriptionFEC> subscriptions;
    public String preferenceKey;
    public boolean subscribed;
    /**
     * Writes the opposite of subscribed under preferenceKey, then posts
     * UpdateSubscriptionsFailedEvent on the Otto bus. For example, a failed attempt to subscribe
     * (true) stores false. A null key skips the write but still posts the event.
     */
    public static void revertSubscription(String preferenceKey, boolean subscribed) {
        if (preferenceKey != null) {
            // Revert the shared preference on failure
            SharedPreferences sharedPreferences = SharedPreferencesHelper.getSharedPreferences();
            // apply() queues the write asynchronously, so the method returns before the preference
            // reaches disk.
            sharedPreferences.edit().putBoolean(preferenceKey, !subscribed).apply();
        }

        SettingsModel.UpdateSubscriptionsFailedEvent event = new SettingsModel.UpdateSubscriptionsFailedEvent();
        BusProvider.post(event);
    }

    @Override
    public final void beginServiceTask(Object... args) {

        String token = UserAccount.getInstance().getLegacyToken();
        if (!TextUtils.isEmpty(token)) {
            if (args != null) {
                // args[0] must be a String and args[1] a non-null Boolean; any other type fails
                // the cast.
                preferenceKey = (String) args[0];
                subscribed = (Boolean) args[1];
                if (args.length > 2) {
                    subscriptions = ((ArrayList<SubscriptionFEC>) args[2]);
                } else {
                    subscriptions = new ArrayList<>();
                    subscriptions.add(new SubscriptionFEC(subscribed, this.preferenceKey));
                }
            }
            // In a restricted region nothing is sent and the toggle is rolled back as if the call
            // had failed.
            if (RegionManager.isRestrictedRegion()) {
                revertSubscription(preferenceKey, subscribed);
            } else {
                SubscriptionResponseFEC subscriptionResponse = new SubscriptionResponseFEC(subscriptions);
                call = SecureApiFeatureConfig.INSTANCE.getCASecureV2Api().postUserSubscriptions(subscriptionResponse, token);
                call.enqueue(new BaseCallBack<SubscriptionResponseFEC>() {

                    @Override
                    public void onCallBackSuccess(Call<SubscriptionResponseFEC> call, Response<SubscriptionResponseFEC> response) {
                        // Success rebuilds a response from the list that was sent rather than
                        // reading response.body(), and passes preferenceKey along.
                        SubscriptionHelper.handleSubscriptionResponse(new SubscriptionResponseFEC(subscriptions), preferenceKey);

                    }

                    @Override
                    public void onCallBackFailure(Call<SubscriptionResponseFEC> call, Response<SubscriptionResponseFEC> response, Throwable t) {
                        revertSubscription(preferenceKey, subscribed);
                    }
                });
            }
        } else {
            // Without a token no request is made and the same revert-and-notify path as a network
            // failure runs.
            revertSubscription(preferenceKey, subscribed);
        }
    }
}
