/*
 * Starts a subscription fetch through the V3 or V2 task, depending on whether the secure V3 API is
 * supported, and turns either API's response into local state. The tasks' callbacks call
 * handleSubscriptionResponse, which stores one boolean preference per known subscription id, posts
 * a FetchSubscriptionsEvent carrying the success flag, and may refresh geofences. Its geofence
 * check reads KEY_SUBSCRIPTION_INITIALIZED, which the callbacks set to true only after it returns.
 */
package com.jalvator.feature.subscription.legacy;

import com.jalvator.JalvatorApp;
import com.jalvator.data.UserAccount;
import com.jalvator.model.SettingsModel;
import com.jalvator.api.responses.Subscription;
import com.jalvator.api.responses.SubscriptionResponse;
import com.jalvator.feature.geofence.GeofenceFeatureConfig;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.util.SharedPreferencesHelper;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.List;

/**
 * Helper class for handling API responses related to a user's subscriptions.
 */
public final class SubscriptionHelper {

    /**
     * Fetch the user's currently set subscriptions.
     */
    public static void fetchSubscriptions(boolean shouldForceUpdate) {
        UserAccount userAccount = UserAccount.getInstance();

        // A logged-out user gets no request and no FetchSubscriptionsEvent.
        if (userAccount.isLoggedIn()) {
            if (SecureApiFeatureConfig.INSTANCE.isSecureV3ApiSupported()) {
                // The V3 task receives the force-update flag and always asks to authenticate. The
                // V2 task takes no flags, so shouldForceUpdate has no effect there.
                new V3FetchSubscriptionsTask(shouldForceUpdate, true).beginServiceTask();
            }
            else {
                new FetchSubscriptionsTask().beginServiceTask();
            }
        }
    }

    /**
     * Handles subscription response of V2 and V3 api.
     *
     * @param subscriptionResponse Subscription response of V2 and V3 api.
     * @param subscriptionName     Name of subscription
     */
    public static void handleSubscriptionResponse(final SubscriptionResponse subscriptionResponse, String subscriptionName) {

        // A non-null list counts as success even when it is empty. A null response or null list
        // still falls through to post a failed event.
        boolean isApiResponseSuccess = subscriptionResponse != null && subscriptionResponse.getSubscriptions() != null;

        if (isApiResponseSuccess) {
            // Update our shared prefs accordingly
            List<? extends Subscription> subscriptions = subscriptionResponse.getSubscriptions();
            if (subscriptions != null) {
                for (Subscription subscription : subscriptions) {
                    final String subscriptionPrefKey;
                    // Only ids 3, 8, 9, 10 and 12 map to a preference key, and any other id is
                    // skipped. For example, id 9 with isSubscribed() true stores dealAlerts =
                    // true.
                    switch (subscription.getSubscriptionId()) {
                        case 3:
                            subscriptionPrefKey = "emailNewsLetterSubscriptionSiteWideSales";
                            break;
                        case 8:
                            subscriptionPrefKey = "cashBackAlerts";
                            break;
                        case 9:
                            subscriptionPrefKey = "dealAlerts";
                            break;
                        case 10:
                            subscriptionPrefKey = "jalvatorAlerts";
                            break;
                        case 12:
                            subscriptionPrefKey = "emailNewsLetterSubscription";
                            break;
                        default:
                            subscriptionPrefKey = null;
                            break;
                    }

                    if (subscriptionPrefKey != null) {
                        // apply() updates the in-memory preferences at once, so the dealAlerts
                        // read below already sees this value.
                        SharedPreferencesHelper.getPreferences().edit().putBoolean(subscriptionPrefKey, subscription.isSubscribed()).apply();
                    }
                }
            }
        }

        RxEventBus.post(new SettingsModel.FetchSubscriptionsEvent(isApiResponseSuccess));

        // On the first successful fetch this is still false, because the callbacks store true only
        // after this method returns. Example: on a first fetch with dealAlerts stored true and a
        // null name, geofences refresh. On a later fetch with a null name, they do not.
        boolean isPopularNearBySubscriptionInitialized = SharedPreferencesHelper.getPreferences().getBoolean("KEY_SUBSCRIPTION_INITIALIZED", false);
        // Runs when subscriptions were never initialized or deal alerts changed, and only while deal alerts are on.
        if ((!isPopularNearBySubscriptionInitialized || "dealAlerts".equals(subscriptionName))
             && SharedPreferencesHelper.getPreferences().getBoolean("dealAlerts", false)) {

            GeofenceFeatureConfig.INSTANCE.refreshGeofences(JalvatorApp.getInstance().getApplicationContext());
        }
    }
}
