/*
 * Extends the base callback for V3 calls by parsing a V3 error from a failed response and sending
 * authentication errors to onCallBackAuthenticationError, while other failures go to the parent
 * handling. The parsed error is kept in the public error field, and handleErrorMessages reuses it,
 * or parses it again, before tracking the message and calling onCallBackFailure.
 */
package com.jalvator.api.responses;

import com.jalvator.util.AuthenticationManager;
import com.jalvator.util.ResponseHelper;
import com.jalvator.util.TrackingHelper;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Abstract class for V3 network calls
 */

public abstract class V3BaseCallBack<T> extends BaseCallBack<T> {

    /**
     * Stays set after a failure, so a later handleErrorMessages call on the same instance reuses
     * it instead of parsing again.
     */
    public V3Error error;

    @Override
    protected void handleCallBackFailure(Call<T> call, Response<T> response, Throwable throwable) {
        error = ResponseHelper.getV3Error(response);
        // A cancelled call goes to the parent handler whatever code is resolved here.
        int authenticationErrorType = AuthenticationManager.resolveAuthenticationCode(error);

        // No authentication error falls back to the default failure handling
        if (!call.isCanceled() && authenticationErrorType != AuthenticationManager.AUTH_ERROR_NONE) {
            onCallBackAuthenticationError(authenticationErrorType);
        } else {
            super.handleCallBackFailure(call, response, throwable);
        }
    }

    @Override
    protected void handleErrorMessages(Call<T> call, Response<T> response) {
        if (error == null) {
            error = ResponseHelper.getV3Error(response); // Retry v3-error if previous flow of handle failure doesn't build it
        }
        String errorMessage = error != null ? error.getMessage() : null;
        TrackingHelper.trackApiResponseDetails(response, errorMessage);
        onCallBackFailure(call, response, null);
    }

    public abstract void onCallBackAuthenticationError(int authenticationErrorType);
}
