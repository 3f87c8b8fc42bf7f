/*
 * Requests the states list for the country given at construction and turns the answer into one of
 * two events on RxEventBus. Each event carries that country code, so subscribers can tell apart
 * answers for different countries. beginAuthenticatedTask builds and enqueues the call and keeps
 * it in the inherited call field. A success whose body and list are both present posts
 * FetchStatesSuccessEvent. A missing body or list, a failed call, or onAuthenticationError posts
 * FetchStatesFailedEvent, and authentication errors from the callback go to the inherited handler.
 */
package com.jalvator.task;

import com.jalvator.api.responses.StatesResponse;
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig;
import com.jalvator.network.v3Api.V3BaseCallBack;
import com.jalvator.network.v3Api.V3BaseService;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches the states of one country ("US", "CA"); the outcome is posted on RxEventBus with the
 * country it is for.
 */
public class V3FetchStatesTask extends V3BaseService<StatesResponse> {

    /**
     * The country whose states are requested; it is copied into both kinds of event this task
     * posts.
     */
    private final String countryCode;

    public V3FetchStatesTask(String countryCode) {
        super(false);
        this.countryCode = countryCode;
    }

    @Override
    public final void beginAuthenticatedTask() {
        call = SecureApiFeatureConfig.INSTANCE.getSecureV3Api().getStates(countryCode);
        call.enqueue(new V3BaseCallBack<StatesResponse>() {
            @Override
            public void onCallBackSuccess(Call<StatesResponse> call, Response<StatesResponse> response) {
                StatesResponse body = response.body();
                // A success callback can still bring a null body or a null list. Both cases count
                // as failure, so subscribers of the success event never get a null states list.
                if (body != null && body.getStates() != null) {
                    RxEventBus.post(new FetchStatesSuccessEvent(countryCode, body.getStates()));
                } else {
                    // Reuses the failure path, so an answer without a body posts the same
                    // FetchStatesFailedEvent as a failed call.
                    onAuthenticationError();
                }
            }

            @Override
            public void onCallBackFailure(Call<StatesResponse> call, Response<StatesResponse> response, Throwable t) {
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
        // Reached from both failure branches of the callback as well as from authentication
        // handling.
        RxEventBus.post(new FetchStatesFailedEvent(countryCode));
    }

    /**
     * Posted only when the list arrived; states is the response body's list and is not null here.
     */
    public static class FetchStatesSuccessEvent {
        public final String countryCode;
        public final List<StatesResponse.State> states;

        public FetchStatesSuccessEvent(String countryCode, List<StatesResponse.State> states) {
            this.countryCode = countryCode;
            this.states = states;
        }
    }

    /**
     * Carries only the country, so a screen waiting on several countries can match the failure to
     * its request.
     */
    public static class FetchStatesFailedEvent {
        public final String countryCode;

        public FetchStatesFailedEvent(String countryCode) {
            this.countryCode = countryCode;
        }
    }
}
