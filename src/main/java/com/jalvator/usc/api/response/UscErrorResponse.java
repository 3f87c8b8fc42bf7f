/*
 * Generic error body read by Gson: the code comes from errorCode, the message from message, and a
 * separate text from error. getErrorMessage returns only the message field, while the error field
 * is reached through getErrorString. The success flag is read but has no getter.
 */
package com.jalvator.usc.api.response;

import com.google.gson.annotations.SerializedName;

public class UscErrorResponse implements IUscErrorResponse {

    @SerializedName("errorCode")
    private String errorCodeString;

    @SerializedName("message")
    private String errorMessage;

    @SerializedName("error")
    private String errorString;

    @SerializedName("success")
    private boolean success;

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorString() {
        return errorString;
    }

    public String getErrorCodeString() {
        return errorCodeString;
    }
}
