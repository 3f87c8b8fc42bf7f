/*
 * Loads refer-a-friend text from the legacy or newer tuner API by tenant, saves it through
 * SharedPreferencesHelper, and posts a success or failure event on the RxEventBus. On success it
 * also asks BranchHelper to reload all referral links.
 */
package com.jalvator.task;

import android.text.TextUtils;

import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.TenantManager;
import com.jalvator.api.responses.BaseCallBack;
import com.jalvator.api.responses.ReferAFriendResponseFEC;
import com.jalvator.api.responses.TellAFriendResponse;
import com.jalvator.service.BaseService;
import com.jalvator.util.BranchHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.SharedPreferencesHelper;

import retrofit2.Call;
import retrofit2.Response;

public class FetchReferAFriendInfoTask extends BaseService {

    @Override
    public void execute(Object... params) {
        if (TenantManager.getInstance().isCurrentTenantLegacy()) {
            call = JalvatorUpdatedApis.getTunerApi().getReferAFriendInfo();
        } else {
            call = JalvatorUpdatedApis.getTunerApiFEC().getReferAFriendInfo();
        }
        call.enqueue(new BaseCallBack() {

            @Override
            public void onCallBackFailure(Call call, Response response, Throwable t) {
                RxEventBus.post(new ReferAFriendInfoFailedEvent());
            }

            @Override
            public void onCallBackSuccess(Call call, Response response) {
                TellAFriendResponse referAFriendResponse = (TellAFriendResponse) response.body();
                // For Canadian tenants the body is a wrapper, and its inner response holds the
                // fields. The cast expects the newer API to have returned a
                // ReferAFriendResponseFEC.
                if(referAFriendResponse != null && TenantManager.getInstance().getCurrentTenant().isTenantCanada()) {
                    referAFriendResponse = ((ReferAFriendResponseFEC) referAFriendResponse).getReferAFriendResponse();
                }
                // Success needs all three: a body, a non-empty refer page title, and
                // saveReferAFriendInfo returning true. Failing any of them posts the failure
                // event, and no links are reloaded.
                if (referAFriendResponse == null || TextUtils.isEmpty(referAFriendResponse.getReferPageTitle()) || !SharedPreferencesHelper.saveReferAFriendInfo(referAFriendResponse)) {
                    RxEventBus.post(new ReferAFriendInfoFailedEvent());
                } else {
                    // The event is posted before loadAllReferralLinks is called.
                    RxEventBus.post(new ReferAFriendInfoSuccessEvent());

                    // refresh the referral links as well
                    BranchHelper.getInstance().loadAllReferralLinks();
                }
            }
        });
    }

    public static class ReferAFriendInfoFailedEvent {

    }

    public static class ReferAFriendInfoSuccessEvent {

    }
}
