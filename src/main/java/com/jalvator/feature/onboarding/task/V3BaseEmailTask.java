package com.jalvator.feature.onboarding.task;

/**
 * Base class for V3 API service tasks requiring an email and password for authentication.
 */
public abstract class V3BaseEmailTask extends V3BaseAuthTask {

    public final String email;
    public final String password;

    public V3BaseEmailTask(String email, String password) {
        // Both V3BaseAuthTask flags are false for every email-and-password task.
        super(false, false);
        this.email = email;
        this.password = password;
    }
}
