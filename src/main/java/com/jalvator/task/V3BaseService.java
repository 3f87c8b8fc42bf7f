package com.jalvator.task;

import android.text.TextUtils;

import com.jalvator.api.TenantManager;
import com.jalvator.data.UserAccount;
import com.jalvator.service.BaseService;
import com.jalvator.util.ReAuthManager;
import com.jalvator.util.V3RegisterManager;

import okhttp3.Headers;

import timber.log.Timber;

/**
 * Base v3 api task for general authentication and error handling.
 * Sub-classes need to implement proceed() and fail()
 *
 * Optionally, a subclass can call setReAuthenticated when it needs to trigger a new call after re-authentication succeeds.
 */
public abstract class V3BaseService<T> extends BaseService<T>
{
    /**
     * Passed on to ReAuthManager when re-authenticating.
     */
    protected final boolean authRequired;
    /** Flag to avoid infinite loop in case device registration call succeeds but API request responds with an invalid device token error once again */
    protected boolean deviceRegistered;
    private boolean reAuthenticated;
    private final boolean reAuthAllowed;

    /**
     * Re-authentication is allowed by default.
     */
    public V3BaseService(boolean authRequired)
    {
        this(authRequired, true);
    }

    public V3BaseService(boolean authRequired, boolean reAuthAllowed)
    {
        this.authRequired = authRequired;
        this.reAuthAllowed = reAuthAllowed;
    }

    protected boolean isReAuthAllowed()
    {
        return reAuthAllowed;
    }

    /**
     * Params are ignored. Every run first obtains a device guid, then calls proceed. A non-V3
     * tenant fails immediately.
     */
    @Override
    public void execute(Object... params)
    {
        if (TenantManager.getInstance().supportsV3Api())
        {
            // We need a GUID before we proceed.
            registerDevice();
        }
        else
        {
            fail();
        }
    }

    /**
     * This gets called when the request responds with an error in order to handle it accordingly.
     * Override this method if you need to deal with specific invalid auth cases for your service.
     * Default behavior re-registers the device once on a bad device error, otherwise re-authenticates
     * the user once if allowed, else fails.
     */
    protected void handleAuthResult(int errorCode)
    {
        if (TenantManager.getInstance().supportsV3Api())
        {
            // The flag is set before the call and never reset here, so a second code 1 goes to
            // re-auth or fail instead of looping.
            if (!deviceRegistered && errorCode == 1)
            {
                // Perform a device registration call and if it succeeds run the task again.
                deviceRegistered = true; // Flag is used to avoid infinite loop
                registerDevice();
            }
            else if (isReAuthAllowed() && !reAuthenticated)
            {
                ReAuthManager.getInstance().reAuthenticate(this, authRequired);
            }
            else
            {
                fail();
            }
        }
        else
        {
            fail();
        }
    }

    /**
     * Retrieves the device guid and proceeds once it is available, fails otherwise.
     */
    protected void registerDevice()
    {
        // The guid value itself is ignored. Only its availability decides between proceed and
        // fail.
        V3RegisterManager.getInstance().retrieveDeviceGuid(new RegisterDeviceTask.RegisterDeviceCallback()
        {
            @Override
            public void onDeviceGuidRetrieved(String guid)
            {
                proceed();
            }

            @Override
            public void onDeviceGuidFailed()
            {
                Timber.d("*** Request failed. Cannot retrieve device guid!");
                fail();
            }
        });
    }

    public void setReAuthenticated(boolean reAuthenticated)
    {
        this.reAuthenticated = reAuthenticated;
    }

    protected boolean isReAuthenticated()
    {
        return reAuthenticated;
    }

    /**
     * Stores ebToken in {@link UserAccount} if present in headers.
     */
    protected void storeEbToken(Headers headers)
    {
        String ebToken = null;
        // The header name matches case-insensitively. An absent or empty token leaves the stored
        // one unchanged.
        for (String header : headers.names())
        {
            if ("ebtoken".equalsIgnoreCase(header))
            {
                ebToken = headers.get("ebtoken");
                break;
            }
        }
        if (!TextUtils.isEmpty(ebToken))
        {
            UserAccount.getInstance().setEbToken(ebToken);
        }
    }

    /**
     * Stores bypassToken in {@link UserAccount} if present in headers.
     */
    protected void storeBypassToken(Headers headers)
    {
        String bypassToken = null;
        // Same rule as storeEbToken: an absent or empty value leaves the stored bypass token
        // unchanged.
        for (String header : headers.names())
        {
            if ("bypasstoken".equalsIgnoreCase(header))
            {
                bypassToken = headers.get("bypasstoken");
                break;
            }
        }
        if (!TextUtils.isEmpty(bypassToken))
        {
            UserAccount.getInstance().setBypassToken(bypassToken);
        }
    }

    /**
     * Runs once a device guid is available, and again after each re-registration.
     */
    protected abstract void proceed();

    /**
     * Terminal outcome for every error path in this class.
     */
    public abstract void fail();
}
