/*
 * Holds the email and password shared by LoginTask and SignupTask, plus a mutable token that their
 * callbacks fill from a response header. EmailAuthEvent carries the credentials on RxEventBus
 * after a successful authentication.
 */
package com.jalvator.feature.onboarding.task;

import androidx.annotation.NonNull;

public abstract class BaseAuthTask {
    public String token;
    public final String email;
    public final String password;

    public BaseAuthTask(final String email,
                        final String password) {
        this.email = email;
        this.password = password;
    }

    public static final class EmailAuthEvent {
        @NonNull
        public final String email;

        @NonNull
        public final String password;

        public EmailAuthEvent(@NonNull String email, @NonNull String password) {
            this.email = email;
            this.password = password;
        }
    }
}
