package com.jalvator.usc.task;

import android.os.AsyncTask;
import androidx.appcompat.app.AppCompatActivity;

import com.jalvator.usc.R;
import com.jalvator.usc.api.response.UscErrorResponse;
import com.jalvator.usc.callback.UscDatAuthenticationCallback;
import com.jalvator.usc.util.ResponseUtils;
import com.jalvator.usc.util.UscAuthenticationManager;
import com.jalvator.usc.util.UscMediator;
import com.jalvator.usc.util.UscTrackingHelper;

import java.lang.ref.WeakReference;

import retrofit.RetrofitError;

/**
 * Runs performRequest in the background, obtaining device authentication first when needed. Every
 * failure is reported through onError with a string resource ID.
 */
public abstract class UscBaseTask extends AsyncTask<Void, Void, Void> {

    //region Member
    private WeakReference<AppCompatActivity> activity;

    protected UscMediator mediator;
    //endregion

    public UscBaseTask(UscMediator mediator) {
        this.mediator = mediator;
    }

    public UscBaseTask(UscMediator mediator, AppCompatActivity activity) {
        this(mediator);
        // Held weakly so a pending task does not keep the activity alive. It is needed only to
        // request authentication.
        this.activity = new WeakReference<>(activity);
    }

    //region Task Execution
    /**
     * It is imperative that any children do not override runTask or doInBackground
     */
    protected Void runTask(Void... params) {
        if (UscAuthenticationManager.isDeviceAuthenticated()) {
            runOperation();
        } else if (activity == null || activity.get() == null) {
            onError(R.string.usc_error_authentication_error);
        } else {
            // The operation runs only after authentication succeeds. A failed authentication
            // reports the auth error instead.
            UscAuthenticationManager.requestDeviceAuthentication(mediator, activity.get(), new UscDatAuthenticationCallback() {
                @Override
                public void onAuthenticated() {
                    UscBaseTask.this.runOperation();
                }

                @Override
                public void onAuthenticationFailed() {
                    UscBaseTask.this.onError(R.string.usc_error_authentication_error);
                }
            });
        }
        return null;
    }
    //endregion


    //region Helper functions
    /**
     * Task operations go here
     */
    protected abstract void performRequest() throws RetrofitError;

    /**
     * Execute the task. Once the task is completed, execution is handled based on whether or not there was an error.
     * This function is private to ensure that children don't need to be concerned about proper error handling.
     */
    private void runOperation() {
        try {
            performRequest();
        } catch (RetrofitError e) {
            UscTrackingHelper.trackRequestFailure(e);
            // USER_NOT_AUTHORIZED in the error body gets the auth message. Anything else goes
            // through onApiError, which subclasses may override.
            if (hasAuthError(e)) {
                onError(R.string.usc_error_authentication_error);
            } else {
                onApiError(e);
            }
        }
    }

    protected void onApiError(RetrofitError e) {
        onError(R.string.usc_error_api_generic);
    }

    private boolean hasAuthError(RetrofitError e) {
        return e != null && isNotAuthorized(ResponseUtils.parseErrorResponse(e));
    }

    /**
     * Determine if the generated error is the result of the user not being authorized
     */
    protected boolean isNotAuthorized(UscErrorResponse error) {
        // Either field may carry the code, so both are checked. A null error never counts as
        // unauthorized.
        return error != null && (
                "USER_NOT_AUTHORIZED".equals(error.getErrorString()) ||
                        "USER_NOT_AUTHORIZED".equals(error.getErrorCodeString()));
    }

    protected abstract void onError(int messageResource);
    //endregion

    // AsyncTask overrides
    protected Void doInBackground(Void... params) {
        return runTask(params);
    }
}
