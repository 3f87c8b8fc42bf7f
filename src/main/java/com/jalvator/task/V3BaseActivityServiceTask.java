package com.jalvator.task;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvator.util.ReAuthManager;

import java.lang.ref.WeakReference;

/**
 * Optional V3BaseService sub-class that keeps the activity in a WeakReference, so the activity
 * can be freed while a request is still pending.
 */
public abstract class V3BaseActivityServiceTask extends V3BaseService
{
    /**
     * Weak, so the activity may be gone by the time an error arrives.
     */
    private final WeakReference<AppCompatActivity> activityRef;

    protected V3BaseActivityServiceTask(boolean authRequired, AppCompatActivity activity)
    {
        super(authRequired);

        this.activityRef = new WeakReference<AppCompatActivity>(activity);
    }

    /**
     * Handle v3 api errors. Re-registers the device once on a bad device error, otherwise re-authenticates
     * through the activity if allowed, else fails the service.
     */
    @Override
    protected void handleAuthResult(int errorCode)
    {
        // Error code 1 triggers re-registration only once. A repeat falls through to re-auth or
        // fail.
        if (!deviceRegistered && errorCode == 1)
        {
            // Perform a device registration call and if it succeeds run the task again.
            deviceRegistered = true; // Flag is used to avoid infinite loop
            registerDevice();
        }
        else if (isReAuthAllowed() && !isReAuthenticated() && activityRef.get() != null)
        {
            ReAuthManager.getInstance().reAuthenticateFromActivity(this, authRequired, activityRef.get());
        }
        else
        {
            fail();
        }
    }
}
