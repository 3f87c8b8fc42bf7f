package com.jalvator.api.responses;

import com.jalvator.network.v3Api.V3BaseCallBack;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Callback of the calls that authenticate the member with credentials (sign-up, login): an
 * authentication error is the outcome of the call itself, so it reaches
 * {@link #onCallBackFailure(Call, Response, Throwable)} with the response and the parsed error,
 * and no re-authentication follows.
 */
public abstract class V3AuthCallBack<T> extends V3BaseCallBack<T> {

    private Call<T> failedCall;
    private Response<T> failedResponse;
    private Throwable failure;

    @Override
    protected void handleCallBackFailure(Call<T> call, Response<T> response, Throwable throwable) {
        failedCall = call;
        failedResponse = response;
        failure = throwable;
        super.handleCallBackFailure(call, response, throwable);
    }

    @Override
    public void onCallBackAuthenticationError(int authenticationErrorType) {
        onCallBackFailure(failedCall, failedResponse, failure);
    }
}
