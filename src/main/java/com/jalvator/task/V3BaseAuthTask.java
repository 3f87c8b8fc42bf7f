package com.jalvator.task;

/**
 * Extend this class if you need to create a v3 api task outside the context of a user session
 * e.g. login, signup, password reset, etc.
 */
public abstract class V3BaseAuthTask extends V3BaseService
{
    public V3BaseAuthTask()
    {
        // No auth required and no re-auth, so an auth error can only retry device registration
        // once or fail.
        super(false, false);
    }
}
