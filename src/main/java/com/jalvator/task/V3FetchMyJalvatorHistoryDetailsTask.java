/*
 * Fetches the cash-back rewards for one payment by its id and posts them on the bus in a
 * FetchMyJalvatorDetailsHistorySuccessEvent. Invalid ids and request failures go to the inherited
 * notifyFailure, and authentication errors go to handleAuthResult.
 */
package com.jalvator.task;

import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.responses.V3BaseCallBack;
import com.jalvator.api.responses.V3MemberRewardResponse;
import com.jalvator.data.UserAccount;
import com.jalvator.util.AuthenticationManager;
import com.twotoasters.servos.util.otto.BusProvider;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class V3FetchMyJalvatorHistoryDetailsTask extends V3BaseMyJalvatorDetailsTask {
    private long paymentId;

    public V3FetchMyJalvatorHistoryDetailsTask(boolean authRequired, long paymentId) {
        super(authRequired);
        this.paymentId = paymentId;
    }

    @Override
    public void proceed() {
        // Ids of zero or below are rejected without sending a request.
        if (paymentId > 0) {
            call = JalvatorUpdatedApis.getSecureV3Api().getCashBackPaymentDetails(AuthenticationManager.getAuthToken(),
                    UserAccount.getInstance().getEbToken(), paymentId);
            call.enqueue(new V3BaseCallBack() {
                @Override
                public void onCallBackSuccess(Call call, Response response) {
                    final Object body = response.body();
                    List rewards = null;
                    // A missing body, or one of another type, still posts the success event, but
                    // with a null rewards list. Listeners must handle null.
                    if (body != null && body instanceof V3MemberRewardResponse) {
                        rewards = ((V3MemberRewardResponse) body).getMemberRewards();
                    }
                    BusProvider.post(new FetchMyJalvatorHistoryDetailsTask.FetchMyJalvatorDetailsHistorySuccessEvent(rewards));
                }

                @Override
                public void onCallBackFailure(Call call, Response response, Throwable t) {
                    notifyFailure();
                }

                @Override
                public void onCallBackAuthenticationError(int code) {
                    handleAuthResult(code);
                }
            });
        } else {
            notifyFailure();
        }

    }
}
