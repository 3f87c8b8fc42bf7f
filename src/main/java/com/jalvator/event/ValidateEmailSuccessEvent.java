package com.jalvator.event;

import java.io.Serializable;

/**
 * An email address check answered: its code ("valid", "invalid", "exists") and detail message.
 */
public class ValidateEmailSuccessEvent implements Serializable {

    public String code;
    public String detail;

    public ValidateEmailSuccessEvent() {
    }

    public ValidateEmailSuccessEvent(String code, String detail) {
        this.code = code;
        this.detail = detail;
    }

    /** True when the address may be used for a new account. */
    public boolean isValid() {
        return "valid".equals(code);
    }
}
