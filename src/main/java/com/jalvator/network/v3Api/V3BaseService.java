package com.jalvator.network.v3Api;

/**
 * V3 task base of the network layer. The device guid, re-registration and re-authentication rules
 * are those of {@link com.jalvator.task.V3BaseService}: the task starts with
 * {@link #beginServiceTask(Object...)}, runs {@link #beginAuthenticatedTask()} once a device guid is
 * available and ends in {@link #onAuthenticationError()} when authentication can't be had.
 */
public abstract class V3BaseService<T> extends com.jalvator.task.V3BaseService<T> {

    public V3BaseService(boolean authRequired) {
        super(authRequired);
    }

    public V3BaseService(boolean authRequired, boolean reAuthAllowed) {
        super(authRequired, reAuthAllowed);
    }

    public void beginServiceTask(Object... params) {
        execute(params);
    }

    /** Runs the authenticated request; called again after a re-registration or re-authentication. */
    public abstract void beginAuthenticatedTask();

    /** Terminal outcome when the device or the member can't be authenticated. */
    public abstract void onAuthenticationError();

    /** Handles the authentication error type that a {@link V3BaseCallBack} resolved. */
    public void handleAuthenticationError(int authenticationErrorType) {
        handleAuthResult(authenticationErrorType);
    }

    @Override
    protected final void proceed() {
        beginAuthenticatedTask();
    }

    @Override
    public final void fail() {
        onAuthenticationError();
    }
}
