package com.jalvator.event;

/**
 * Asks the onboarding presenter to check an email address with the server before sign-up.
 */
public class ValidateEmailEvent {
    public String email;

    public ValidateEmailEvent() {
    }

    public ValidateEmailEvent(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
