/*
 * Asks the secure v3 API for the member's referral program with the device id and the session's
 * access token, then handles the answer on Retrofit's asynchronous callback. A body stores the
 * bonus amount in the app-wide JalvatorAppVars and posts the success event; a missing body or any
 * failure BaseCallBack reports posts the failure event. The success event follows the store, so a
 * listener can read the new amount at once.
 */
package com.jalvator.feature.onboarding.referAFriend.network.task;

import com.jalvator.JalvatorAppVars;
import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.responses.ReferAFriendResponse;
import com.jalvator.data.UserAccount;
import com.jalvator.network.api.BaseCallBack;
import com.jalvator.network.api.BaseService;
import com.jalvator.util.AuthenticationManager;
import com.valvilio.corebase.utils.RxEventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches the signed-in member's refer-a-friend program (native refer-a-friend), keeps its bonus amount and
 * reports the outcome on RxEventBus with the same events as {@link FetchReferAFriendInfoTask}.
 */
public class FetchReferAFriendProgramTask extends BaseService<ReferAFriendResponse> {

    @Override
    public void beginServiceTask(Object... params) {
        // The request is kept in BaseService's inherited call field before it is queued.
        call = JalvatorUpdatedApis.getSecureV3Api().getReferralProgram(AuthenticationManager.getDeviceId(),
                UserAccount.getInstance().authSession.getAccessToken());
        call.enqueue(new BaseCallBack<ReferAFriendResponse>() {
            @Override
            public void onCallBackSuccess(Call<ReferAFriendResponse> call, Response<ReferAFriendResponse> response) {
                ReferAFriendResponse program = response.body();
                // A successful response with an empty body counts as a failure and leaves the
                // stored amount as it was.
                if (program != null) {
                    // Written before the event is posted, so subscribers reacting to it already
                    // see the new bonus.
                    JalvatorAppVars.getInstance().referBonusAmount = program.getReferBonusAmount();
                    RxEventBus.post(new FetchReferAFriendInfoTask.ReferAFriendInfoSuccessEvent());
                } else {
                    RxEventBus.post(new FetchReferAFriendInfoTask.ReferAFriendInfoFailedEvent());
                }
            }

            @Override
            public void onCallBackFailure(Call<ReferAFriendResponse> call, Response<ReferAFriendResponse> response, Throwable t) {
                // Any failure leaves the previously stored bonus amount untouched.
                RxEventBus.post(new FetchReferAFriendInfoTask.ReferAFriendInfoFailedEvent());
            }
        });
    }
}
