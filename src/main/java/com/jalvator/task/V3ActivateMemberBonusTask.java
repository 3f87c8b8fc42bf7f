/*
 * Sends the bonus id with the device id and session token to the secure V3 API to activate it. On
 * success the bonus object passed in is marked active before anyone is told; on failure it is left
 * as it was. The callback, when present, replaces the bus events for both outcomes, and plain call
 * failures share the failure path with onAuthenticationError.
 */
package com.jalvator.task;

import com.jalvator.api.model.V3MemberBonus;
import com.jalvator.api.params.ActivateMemberBonusParams;
import com.jalvator.data.UserAccount;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.network.v3Api.V3BaseCallBack;
import com.jalvator.network.v3Api.V3BaseService;
import com.jalvator.util.SharedPreferencesHelper;
import com.valvilio.corebase.utils.RxEventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Activates a member bonus for the signed-in member. With a callback the outcome goes to it, else
 * it is posted on RxEventBus; either way an activated bonus is marked active.
 */
public class V3ActivateMemberBonusTask extends V3BaseService<Void> {

    public interface ActivateMemberBonusCallback {
        void onSuccess();

        void onFailure();
    }

    private final V3MemberBonus bonus;
    /**
     * Null when built with the one-argument constructor; then the outcome goes on RxEventBus
     * instead.
     */
    private final ActivateMemberBonusCallback callback;

    public V3ActivateMemberBonusTask(V3MemberBonus bonus) {
        this(bonus, null);
    }

    public V3ActivateMemberBonusTask(V3MemberBonus bonus, ActivateMemberBonusCallback callback) {
        // Activation requires authentication whichever constructor is used.
        super(true);
        this.bonus = bonus;
        this.callback = callback;
    }

    @Override
    public final void beginAuthenticatedTask() {
        // bonus must not be null, since its id is read here when the task begins.
        call = SecureApiFeatureConfig.INSTANCE.getSecureV3Api().activateMemberBonus(SharedPreferencesHelper.getDeviceId(),
                UserAccount.getInstance().getLoggedInEbtoken(), new ActivateMemberBonusParams(bonus.getBonusId()));
        call.enqueue(new V3BaseCallBack<Void>() {
            @Override
            public void onCallBackSuccess(Call<Void> call, Response<Void> response) {
                // Set before the callback or event, so a listener reading the bonus sees it
                // already active; the event carries this same instance.
                bonus.setBonusActive(true);
                if (callback != null) {
                    callback.onSuccess();
                } else {
                    RxEventBus.post(new ActivateMemberBonusSuccessEvent(bonus));
                }
            }

            @Override
            public void onCallBackFailure(Call<Void> call, Response<Void> response, Throwable t) {
                // Any failed call ends here too, so callers get onFailure or a failed event
                // without a way to tell a network error from a rejection.
                onAuthenticationError();
            }

            @Override
            public void onCallBackAuthenticationError(int authenticationErrorType) {
                handleAuthenticationError(authenticationErrorType);
            }
        });
    }

    @Override
    public final void onAuthenticationError() {
        if (callback != null) {
            callback.onFailure();
        } else {
            RxEventBus.post(new ActivateMemberBonusFailedEvent(bonus));
        }
    }

    /**
     * The public field holds the very bonus the task was built with, already marked active.
     */
    public static class ActivateMemberBonusSuccessEvent {
        public final V3MemberBonus bonus;

        public ActivateMemberBonusSuccessEvent(V3MemberBonus bonus) {
            this.bonus = bonus;
        }
    }

    public static class ActivateMemberBonusFailedEvent {
        public final V3MemberBonus bonus;

        public ActivateMemberBonusFailedEvent(V3MemberBonus bonus) {
            this.bonus = bonus;
        }
    }
}
