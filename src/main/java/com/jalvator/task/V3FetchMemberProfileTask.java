/*
 * Fetches the signed-in member's profile from the V3 API and stores it in the shared
 * MemberProfileManager. Both outcomes set the manager's load state to 2. Completion is then
 * signalled through the optional callback if one was given, otherwise through a
 * FetchMemberProfileCompletedEvent on RxEventBus. Listeners therefore learn that loading ended but
 * not whether it succeeded. A failure while the device is offline also re-queues this task with
 * TaskManager.
 */
package com.jalvator.task;

import android.text.TextUtils;

import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.responses.V3BaseCallBack;
import com.jalvator.api.responses.V3MemberProfileResponse;
import com.jalvator.cache.MemberProfileManager;
import com.jalvator.data.UserAccount;
import com.jalvator.util.AuthenticationManager;
import com.jalvator.util.NetworkHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.managers.TaskManager;

import retrofit2.Call;
import retrofit2.Response;

public class V3FetchMemberProfileTask extends V3BaseService<V3MemberProfileResponse> {

    private FetchMemberProfileTaskCallback callback;

    public V3FetchMemberProfileTask(boolean authRequired) {
        this(authRequired, null);
    }

    public V3FetchMemberProfileTask(boolean authRequired, FetchMemberProfileTaskCallback callback) {
        super(authRequired);
        this.callback = callback;
    }

    @Override
    protected void proceed() {
        String memberId = UserAccount.getInstance().getMemberId();
        // Without a member id no request is made, and handleAuthResult receives 0 instead of a
        // server code.
        if (!TextUtils.isEmpty(memberId)) {
            call = JalvatorUpdatedApis.getSecureV3Api().getMemberProfile(AuthenticationManager.getAuthToken(), UserAccount.getInstance().getEbToken());
            call.enqueue(new V3BaseCallBack<V3MemberProfileResponse>() {
                @Override
                public void onCallBackSuccess(Call<V3MemberProfileResponse> call,
                        Response<V3MemberProfileResponse> response) {
                    final V3MemberProfileResponse body = response.body();
                    if (body != null) {
                        handleProfile(body);
                    } else {
                        notifyFailure();
                    }
                }

                @Override
                public void onCallBackFailure(Call<V3MemberProfileResponse> call,
                        Response<V3MemberProfileResponse> response, Throwable t) {
                    // Only failures that happen while offline re-queue the task. Failure is
                    // reported in both cases.
                    if (!NetworkHelper.INSTANCE.isNetworkConnected()) {
                        TaskManager.INSTANCE.addTask(V3FetchMemberProfileTask.this);
                    }
                    notifyFailure();
                }

                @Override
                public void onCallBackAuthenticationError(int code) {
                    handleAuthResult(code);
                }
            });
        } else {
            handleAuthResult(0);
        }
    }

    @Override
    public void fail() {
        notifyFailure();
    }

    private void handleProfile(V3MemberProfileResponse response) {
        // Load state 2 is set on success and on failure alike, so it marks that the fetch has
        // ended, not that a profile exists.
        MemberProfileManager.Companion.getInstance().setLoadState(2);
        MemberProfileManager.Companion.getInstance().setProfile(response);
        // A supplied callback replaces the event: the event is posted only when no callback was
        // given.
        if (callback != null) {
            callback.onComplete();
        } else {
            RxEventBus.post(new FetchMemberProfileCompletedEvent());
        }
    }

    private void notifyFailure() {
        MemberProfileManager.Companion.getInstance().setLoadState(2);
        if (callback != null) {
            callback.onComplete();
        } else {
            RxEventBus.post(new FetchMemberProfileCompletedEvent());
        }
    }

    public interface FetchMemberProfileTaskCallback {
        void onComplete();
    }

    public static class FetchMemberProfileCompletedEvent {
    }
}
