package com.jalvator.api.responses;

import android.widget.Toast;

import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.util.ApiHelper;
import com.jalvator.util.TrackingHelper;

import java.security.cert.CertificateException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Splits Retrofit results into a success path and a single failure path that subclasses implement.
 */
public abstract class BaseCallBack<T> implements Callback<T> {

    /** Generic Api callback response for all standard callback responses */
    public abstract void onCallBackFailure(Call<T> call, Response<T> response, Throwable t);

    /** Generic API callback response for a call <b>dispatched</b> successfully */
    public abstract void onCallBackSuccess(Call<T> call, Response<T> response);

    /**
     * Invoked for a received {@link Response HTTP response}
     * if the response is successful, onCallBackSuccess() will be called
     * otherwise the failure is handled and onCallBackFailure() will be called
     * Call {@link Response#isSuccessful()} to determine if the response indicates success.
     */
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // isSuccessful covers only 2xx codes. Any other HTTP code goes down the failure path with
        // the response attached.
        if (response.isSuccessful()) {
            onCallBackSuccess(call, response);
        } else {
            handleCallBackFailure(call, response, null);
        }
    }

    /**
     * Invoked when a network exception occurred talking to the server or when an unexpected exception
     * occurred creating the request or processing the response.
     * calls onCallBackFailure()
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        handleCallBackFailure(call, null, t);
    }

    /**
     * This will handle generic API callback failures including errors and invoke
     * {@link #onCallBackFailure(Call, Response, Throwable)}; canceled calls are ignored
     */
    protected void handleCallBackFailure(Call<T> call, Response<T> response, Throwable t) {
        // A cancelled call reports nothing. Neither failure nor success reaches the subclass.
        if (call.isCanceled()) {
            return;
        }

        // A throwable takes precedence over a response. In this branch onCallBackFailure always
        // receives a null response.
        if (t != null) {

            //Let the user know the reason for the API callback Throwable
            if (t.getCause() != null && t.getCause() instanceof CertificateException) {
                Toast.makeText(JalvatorApp.getAppContext(), JalvatorApp.getAppContext().getString(R.string.validation_message_domain_validation_error),
                        Toast.LENGTH_SHORT).show();
            }
            TrackingHelper.trackApiFailure(t, ApiHelper.getCallUrl(call));

            //Throwable error catastrophic error, nothing else can be done here
            onCallBackFailure(call, null, t);

        } else if (response != null) {

            //Handle generic error response messages here
            handleErrorMessages(call, response);

        } else {
            //unknown error, nothing else can be done here
            onCallBackFailure(call, null, null);
        }
    }

    /**
     * Handle generic response messages and or errors.
     *
     * Note: {@link #onCallBackFailure(Call, Response, Throwable)} is automatically called for
     * any standard callback responses
     */
    protected void handleErrorMessages(Call<T> call, Response<T> response) {
        TrackingHelper.trackApiResponse(response);

        onCallBackFailure(call, response, null);
    }
}
