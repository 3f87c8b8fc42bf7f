package com.jalvator.util;

import com.jalvator.api.responses.Subscription;
import com.jalvator.api.responses.SubscriptionResponse;
import com.jalvator.data.UserAccount;
import com.jalvator.model.SettingsModel;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.task.FetchSubscriptionsTask;
import com.jalvator.task.V3FetchSubscriptionsTask;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.List;

/**
 * The member's email and alert subscriptions: fetched after a sign-in or sign-up and on the settings
 * screen, and kept in the app preferences under the keys the settings screen reads.
 */
public final class SubscriptionHelper {

    private SubscriptionHelper() {
    }

    /**
     * Fetches the signed-in member's subscriptions (the V3 API where the region has it, else the
     * older one); the answer comes back through {@link #handleSubscriptionResponse}. Signed out,
     * nothing is fetched.
     */
    public static void fetchSubscriptions(boolean shouldForceUpdate) {
        if (!UserAccount.getInstance().isLoggedIn()) {
            return;
        }
        if (SecureApiFeatureConfig.INSTANCE.isSecureV3ApiSupported()) {
            new V3FetchSubscriptionsTask(shouldForceUpdate, true).beginServiceTask();
        } else {
            new FetchSubscriptionsTask().beginServiceTask();
        }
    }

    // The sign-in and sign-up screens call the fetch under these names.

    public static void refreshSubscriptions(boolean shouldForceUpdate) {
        fetchSubscriptions(shouldForceUpdate);
    }

    public static void updateSubscriptions(boolean shouldForceUpdate) {
        fetchSubscriptions(shouldForceUpdate);
    }

    public static void updateSubscription(boolean shouldForceUpdate) {
        fetchSubscriptions(shouldForceUpdate);
    }

    public static void setSynced(boolean shouldForceUpdate) {
        fetchSubscriptions(shouldForceUpdate);
    }

    public static void setSubscriptionActive(boolean shouldForceUpdate) {
        fetchSubscriptions(shouldForceUpdate);
    }

    public static void clearCachedMetadata(boolean shouldForceUpdate) {
        fetchSubscriptions(shouldForceUpdate);
    }

    /**
     * Keeps the subscriptions of a fetch or an update in the preferences and tells the settings
     * screen. A missing response or list is a failure: nothing is written and the event says so.
     *
     * @param subscriptionName the preference key of the subscription just changed, or null after a fetch
     */
    public static void handleSubscriptionResponse(SubscriptionResponse subscriptionResponse, String subscriptionName) {
        List<? extends Subscription> subscriptions = subscriptionResponse == null ? null : subscriptionResponse.getSubscriptions();
        boolean success = subscriptions != null;
        if (success) {
            for (Subscription subscription : subscriptions) {
                String key = preferenceKey(subscription.getSubscriptionId());
                // An id without a preference key is skipped, so it never clears a setting.
                if (key != null) {
                    SharedPreferencesHelper.getPreferences().edit().putBoolean(key, subscription.isSubscribed()).apply();
                }
            }
        }
        RxEventBus.post(new SettingsModel.FetchSubscriptionsEvent(success));
    }

    /** The preference key of a subscription id, or null for an id the app does not show. */
    static String preferenceKey(int subscriptionId) {
        switch (subscriptionId) {
            case 3:
                return "emailNewsLetterSubscriptionSiteWideSales";
            case 8:
                return "cashBackAlerts";
            case 9:
                return "dealAlerts";
            case 10:
                return "jalvatorAlerts";
            case 12:
                return "emailNewsLetterSubscription";
            default:
                return null;
        }
    }
}
