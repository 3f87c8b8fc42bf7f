/*
 * Gson model of the error body, whose nested Error holds the code and the message.
 */
package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

/**
 * The error body of the FEC member calls: {"error": {"code": ..., "message": ...}}.
 */
public class ErrorResponse {

    /**
     * Null when the body has no "error" object, so callers check it before reading the code or
     * message.
     */
    @SerializedName("error")
    private Error error;

    public Error getError() {
        return error;
    }

    public static class Error {

        @SerializedName("code")
        private String code;

        @SerializedName("message")
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
