/*
 * Base for responses with a success flag and a message; both fields are protected so subclasses
 * can test success in their own isValid.
 */
package com.jalvator.usc.api.response;

public class UscBaseResponse {

    protected boolean success;
    protected String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
