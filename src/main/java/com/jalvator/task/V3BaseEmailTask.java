package com.jalvator.task;

/**
 * Base email/password (for example login/signup) task with the capability of V3 api calls
 */
public abstract class V3BaseEmailTask extends V3BaseAuthTask
{
    protected final String email;
    protected final String password;

    /**
     * Stored as given, with no validation here.
     */
    public V3BaseEmailTask(String email, String password)
    {
        this.email = email;
        this.password = password;
    }
}
