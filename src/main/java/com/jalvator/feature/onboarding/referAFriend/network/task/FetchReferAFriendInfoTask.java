/*
 * Fetches refer-a-friend settings asynchronously from one of two APIs, chosen by the tuner feature
 * config, and then stores them for the app. On a successful response the body may be unwrapped for
 * one tenant. It is then mapped to a ReferAFriend, its bonus amount is copied into the app-wide
 * vars, and its fields are saved to global storage. Callers get no return value. They learn the
 * outcome only by subscribing on RxEventBus to the nested success or failed event types.
 */
package com.jalvator.feature.onboarding.referAFriend.network.task;

import com.jalvator.JalvatorAppVars;
import com.jalvator.feature.onboarding.referAFriend.mapper.ReferAFriendApiMapper;
import com.jalvator.feature.onboarding.referAFriend.model.ReferAFriend;
import com.jalvator.api.responses.TellAFriendResponse;
import com.jalvator.featureFlag.FeatureFlagManager;
import com.jalvator.api.responses.ReferAFriendResponseFEC;
import com.jalvator.network.api.BaseCallBack;
import com.jalvator.network.api.BaseService;
import com.jalvator.network.config.tunerApi.TunerApiFeatureConfig;
import com.jalvator.api.Tenant;
import com.jalvator.api.TenantManager;
import com.jalvator.util.ReferralHelper;
import com.valvilio.corebase.utils.RxEventBus;

import retrofit2.Call;
import retrofit2.Response;

public class FetchReferAFriendInfoTask extends BaseService {
    @Override
    public final void beginServiceTask(Object... params) {
        // The flag is read each time the task begins, so toggling it changes which API the next
        // fetch uses. Both branches assign the inherited call field before it is enqueued.
        if (TunerApiFeatureConfig.INSTANCE.isFecEnabled()) {
            call = TunerApiFeatureConfig.INSTANCE.getFecApi().getReferAFriendInfo();
        } else {
            call = TunerApiFeatureConfig.INSTANCE.getLegacyApi().getReferAFriendInfo();
        }
        call.enqueue(new BaseCallBack() {
            @Override
            public void onCallBackSuccess(Call call, Response response) {
                // A null body leaves nothing to parse and falls through to the failed event below.
                TellAFriendResponse responseBody = (TellAFriendResponse) response.body();
                if (responseBody != null) {
                    TellAFriendResponse parseResponseBody = responseBody;
                    // The Canadian legacy settings response wraps the refer-a-friend data
                    if (TenantManager.getInstance().tenant.tenantCode == Tenant.TenantCode.TENANT_JALVATOR_CA
                            && responseBody instanceof ReferAFriendResponseFEC) {
                        // The inner response replaces the outer body only for the Canadian tenant.
                        // For other tenants the body is parsed as received, even when it is the
                        // FEC type.
                        parseResponseBody = ((ReferAFriendResponseFEC) responseBody).getReferAFriendResponse();
                    }

                    // The bonus amount is written to the shared singleton before the save, so it
                    // stays updated even when the save then fails.
                    JalvatorAppVars.getInstance().referBonusAmount = parseResponseBody.getReferBonusAmount();
                    // The mapper's fields are passed to the save in a fixed positional order, so
                    // reordering ReferAFriend fields or save parameters must keep both sides
                    // aligned.
                    ReferAFriend referAFriend = ReferAFriendApiMapper.map(parseResponseBody);
                    // The success event and referral refresh happen only when the save returns
                    // true; a false result posts the failed event.
                    if (FeatureFlagManager.INSTANCE.globalStorage.saveReferAFriendInfo(referAFriend.title,
                            referAFriend.subtitle, referAFriend.description, referAFriend.shareMessage,
                            referAFriend.shareSubject, referAFriend.shareUrl, referAFriend.emailSubject,
                            referAFriend.emailBody, referAFriend.termsText, referAFriend.smsBody,
                            referAFriend.referrerBonus, referAFriend.refereeBonus, referAFriend.qualifyingAmount,
                            referAFriend.buttonText, referAFriend.imageUrl)) {
                        RxEventBus.post(new ReferAFriendInfoSuccessEvent());
                        // The referral refresh runs after the success event is posted, so
                        // subscribers receive the event before the refresh starts.
                        ReferralHelper.getInstance().updateReferralInfo();
                    } else {
                        RxEventBus.post(new ReferAFriendInfoFailedEvent());
                    }
                } else {
                    RxEventBus.post(new ReferAFriendInfoFailedEvent());
                }
            }

            @Override
            public void onCallBackFailure(Call call, Response response, Throwable t) {
                // A transport failure posts the same event as a null body or a failed save, so
                // subscribers cannot tell these causes apart.
                RxEventBus.post(new ReferAFriendInfoFailedEvent());
            }
        });
    }

    /**
     * Field-less event classes: subscribers tell the outcomes apart only by type.
     */
    public static class ReferAFriendInfoSuccessEvent {}

    public static class ReferAFriendInfoFailedEvent {}
}
