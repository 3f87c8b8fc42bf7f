package com.jalvator.feature.subscription.legacy;

import android.text.TextUtils;

import com.jalvator.data.UserAccount;
import com.jalvator.model.SettingsModel;
import com.jalvator.api.responses.SubscriptionResponseFEC;
import com.jalvator.network.api.BaseService;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.region.RegionManager;
import com.valvilio.corebase.utils.RxEventBus;

/**
 * Service task that fetches the user's subscriptions from the secure V2 API.
 */
public class FetchSubscriptionsTask extends BaseService<SubscriptionResponseFEC> {

    /**
     * {@inheritDoc}
     */
    @Override
    public final void beginServiceTask(Object... args) {
        // The member's session token, which the call sends as its "token" header, as the save does. The V3 task
        // uses the one from its V3 credentials instead.
        String token = UserAccount.getInstance().getLegacyToken();

        if (!TextUtils.isEmpty(token) && !RegionManager.isRestrictedRegion()) {
            call = SecureApiFeatureConfig.INSTANCE.getCASecureV2Api().getUserSubscriptions(token);
            call.enqueue(new FetchSubscriptionsCallBack(this));
        }
        else {
            // No request is made without a token or in a restricted region. A failed fetch event
            // is still posted so listeners always get a result.
            RxEventBus.post(new SettingsModel.FetchSubscriptionsEvent(false));
        }
    }
}
