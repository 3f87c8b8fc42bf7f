/*
 * Requests the signed-in member's details with the stored device id and the token that UserAccount
 * holds, then reports the outcome. On success the response headers go to storeEbToken first. Email
 * and names are then written into the UserAccount singleton when a body is present, and the
 * succeeded event is posted with that account. A failed call posts the failed event with the error
 * field's message, and onAuthenticationError posts it with no message. The private post helper
 * sends each event to RxEventBus and then to the Otto bus.
 */
package com.jalvator.task;

import com.jalvator.api.responses.V3MemberDetailsResponse;
import com.jalvator.data.UserAccount;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.network.v3Api.V3BaseCallBack;
import com.jalvator.network.v3Api.V3BaseService;
import com.jalvator.util.SharedPreferencesHelper;
import com.valvilio.corebase.utils.RxEventBus;
import com.twotoasters.servos.util.otto.BusProvider;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches the signed-in member's details (name and email) into the current account; the outcome
 * is posted as UserAccount's FetchUserDetailsSucceededEvent or FetchUserDetailsFailedEvent, on both
 * buses as the account's other events.
 */
public class V3FetchUserDetailsTask extends V3BaseService<V3MemberDetailsResponse> {

    public V3FetchUserDetailsTask() {
        super(true);
    }

    @Override
    public final void beginAuthenticatedTask() {
        // The call is built when the task starts, so it uses the token the account holds at that
        // moment, not at construction.
        call = SecureApiFeatureConfig.INSTANCE.getSecureV3Api().memberDetails(SharedPreferencesHelper.getDeviceId(),
                UserAccount.getInstance().getLoggedInEbtoken());
        call.enqueue(new V3BaseCallBack<V3MemberDetailsResponse>() {
            @Override
            public void onCallBackSuccess(Call<V3MemberDetailsResponse> call, Response<V3MemberDetailsResponse> response) {
                // Headers go to storeEbToken before the body is checked, so this happens even when
                // the body is null.
                storeEbToken(response.headers());
                V3MemberDetailsResponse details = response.body();
                UserAccount account = UserAccount.getInstance();
                if (details != null) {
                    account.updateDetails(details.getEmailAddress(), details.getFirstName(), details.getLastName());
                }
                // A null body leaves the account unchanged but still counts as success.
                // Subscribers then get the account with its earlier details.
                post(new UserAccount.FetchUserDetailsSucceededEvent(account));
            }

            @Override
            public void onCallBackFailure(Call<V3MemberDetailsResponse> call, Response<V3MemberDetailsResponse> response, Throwable t) {
                // The message is null when the error field is null.
                post(new UserAccount.FetchUserDetailsFailedEvent(error != null ? error.getMessage() : null));
            }

            @Override
            public void onCallBackAuthenticationError(int authenticationErrorType) {
                handleAuthenticationError(authenticationErrorType);
            }
        });
    }

    @Override
    public final void onAuthenticationError() {
        // Uses the event's no-argument constructor, unlike the failure callback, which passes a
        // message.
        post(new UserAccount.FetchUserDetailsFailedEvent());
    }

    private static void post(Object event) {
        // RxEventBus receives the event first, then the Otto bus.
        RxEventBus.post(event);
        BusProvider.post(event);
    }
}
