/*
 * Result of a card validation call, reporting a success flag together with an error code and an
 * error text.
 */
package com.jalvator.usc.api.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ValidateCreditCardResponse implements IUscErrorResponse {

    private boolean success;

    @SerializedName("errorCode")
    private String errorCodeString;

    @SerializedName("error")
    private String errorMessage;

    /**
     * Needs the flag to be true and both errorCode and error to be empty; a true flag with any
     * error text still fails.
     */
    public boolean isSuccess() {
        return success && TextUtils.isEmpty(errorCodeString) && TextUtils.isEmpty(errorMessage);
    }

    /**
     * Changes only the flag, so any error fields still make isSuccess false.
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }
}
