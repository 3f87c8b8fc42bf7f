/*
 * Fetches the user's subscriptions from the secure V3 API using the stored auth token and the V3
 * credentials' user id, and V3FetchSubscriptionsCallBack handles the reply. An empty user id or an
 * authentication error posts a failed FetchSubscriptionsEvent, so listeners get a result.
 */
package com.jalvator.feature.subscription.legacy;

import android.text.TextUtils;

import com.jalvator.api.responses.V3SubscriptionResponse;
import com.jalvator.data.UserAccount;
import com.jalvator.model.SettingsModel;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.network.v3Api.V3BaseService;
import com.jalvator.util.SharedPreferencesHelper;
import com.valvilio.corebase.utils.RxEventBus;

public class V3FetchSubscriptionsTask extends V3BaseService<V3SubscriptionResponse> {

    public V3FetchSubscriptionsTask(boolean shouldForceUpdate, boolean shouldAuthenticate) {
        // Both flags go to V3BaseService unchanged. SubscriptionHelper passes its force-update
        // flag and true.
        super(shouldForceUpdate, shouldAuthenticate);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void beginAuthenticatedTask() {
        String userId = UserAccount.getInstance().v3Credentials.getUserId();

        if (!TextUtils.isEmpty(userId)) {
            call = SecureApiFeatureConfig.INSTANCE.getSecureV3Api().getUserSubscriptions(SharedPreferencesHelper.getAuthToken(), userId);
            call.enqueue(new V3FetchSubscriptionsCallBack(this));
        }
        else {
            // A null or empty user id means no request is made.
            RxEventBus.post(new SettingsModel.FetchSubscriptionsEvent(false));
        }
    }

    @Override
    public final void onAuthenticationError() {
        RxEventBus.post(new SettingsModel.FetchSubscriptionsEvent(false));
    }
}
