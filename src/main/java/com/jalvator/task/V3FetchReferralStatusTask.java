/*
 * Requests the member's referral status from the V3 API and reports the result on RxEventBus. A
 * non-null body produces a success event carrying its referral list. A missing member id, a
 * request failure or an empty body each produce a FetchReferralStatusFailedEvent. Authentication
 * errors go to handleAuthResult, while fail() posts a separate FetchReferralStatusAuthErrorEvent
 * so listeners can tell auth problems from other failures.
 */
package com.jalvator.task;

import android.text.TextUtils;

import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.model.ReferralMember;
import com.jalvator.api.responses.ReferralStatusResponse;
import com.jalvator.api.responses.V3BaseCallBack;
import com.jalvator.data.UserAccount;
import com.jalvator.util.AuthenticationManager;
import com.jalvator.util.RxEventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class V3FetchReferralStatusTask extends V3BaseService<ReferralStatusResponse> {

    public V3FetchReferralStatusTask(boolean authRequired) {
        super(authRequired);
    }

    /**
     * The second flag is handed to the base service unchanged; the one-argument constructor uses
     * the base constructor that takes only the first flag.
     */
    public V3FetchReferralStatusTask(boolean requireAuth, boolean handleAuthResult) {
        super(requireAuth, handleAuthResult);
    }

    @Override
    protected void proceed() {
        String memberId = UserAccount.getInstance().getMemberId();
        // With no member id no request is made, and the failure event is posted at once.
        if (!TextUtils.isEmpty(memberId)) {
            call = JalvatorUpdatedApis.getSecureV3Api().getReferralStatus(AuthenticationManager.getAuthToken(), UserAccount.getInstance().getEbToken());
            call.enqueue(new V3BaseCallBack<ReferralStatusResponse>() {
                @Override
                public void onCallBackFailure(Call<ReferralStatusResponse> call,
                        Response<ReferralStatusResponse> response, Throwable t) {
                    RxEventBus.post(new FetchReferralStatusFailedEvent());
                }

                @Override
                public void onCallBackSuccess(Call<ReferralStatusResponse> call,
                        Response<ReferralStatusResponse> response) {
                    final ReferralStatusResponse referralStatusResponse = response.body();
                    if (referralStatusResponse != null) {
                        RxEventBus.post(new FetchReferralStatusSuccessEvent(referralStatusResponse.getReferrals()));
                    } else {
                        RxEventBus.post(new FetchReferralStatusFailedEvent());
                    }
                }

                @Override
                public void onCallBackAuthenticationError(int code) {
                    handleAuthResult(code);
                }
            });
        } else {
            RxEventBus.post(new FetchReferralStatusFailedEvent());
        }
    }

    @Override
    public void fail() {
        RxEventBus.post(new FetchReferralStatusAuthErrorEvent());
    }

    public static class FetchReferralStatusSuccessEvent {
        /**
         * This holds the response's own list, stored without copying.
         */
        List<ReferralMember> referrals;

        public FetchReferralStatusSuccessEvent(List<ReferralMember> referrals) {
            this.referrals = referrals;
        }

        public List<ReferralMember> getReferrals() {
            return referrals;
        }
    }

    public static class FetchReferralStatusFailedEvent {
    }

    public static class FetchReferralStatusAuthErrorEvent {
	}
}
