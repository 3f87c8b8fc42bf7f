package com.jalvator.model;

import com.google.gson.annotations.SerializedName;

/**
 * The tuner's answer to an email address check: a code ("valid", "invalid", "exists") and a detail message.
 */
public class ValidateEmailTaskResponse {

    @SerializedName("code")
    private String code;
    @SerializedName("detail")
    private String detail;

    public String getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }

    /** The code, as the older callers name it. */
    public String getStatus() {
        return code;
    }

    /** The detail message, as the older callers name it. */
    public String getMessage() {
        return detail;
    }
}
