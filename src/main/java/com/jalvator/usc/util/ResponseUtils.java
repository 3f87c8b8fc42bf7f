/*
 * Turns the body of a failed Retrofit call into a UscErrorResponse. It returns null when the error
 * is null or the body is missing or cannot be converted, and logs the cause at debug level.
 */
package com.jalvator.usc.util;

import com.jalvator.usc.api.response.UscErrorResponse;
import com.google.gson.JsonSyntaxException;

import retrofit.RetrofitError;

public final class ResponseUtils {

    private static final String TAG = "ResponseUtils";

    private ResponseUtils() {}

    public static UscErrorResponse parseErrorResponse(final RetrofitError re) {
        UscErrorResponse errorResponse = null;

        if (re != null) {
            try {
                errorResponse = (UscErrorResponse) re.getBodyAs(UscErrorResponse.class);
            } catch (IllegalStateException ede) {
                UscLog.debug(TAG, "No body in the response", ede);
            } catch (JsonSyntaxException ede) {
                UscLog.debug(TAG, "Can't convert response body", ede);
            } catch (RuntimeException re1) {
                UscLog.debug(TAG, re1.getMessage(), re1);
            }
        }

        return errorResponse;
    }
}
