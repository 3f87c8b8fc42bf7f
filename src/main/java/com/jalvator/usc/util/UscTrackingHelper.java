/*
 * Reports a failed Retrofit request to the backend only when it is a certificate pinning failure
 * and the device has a network connection. The report is sent through an asynchronous logging task
 * tagged "ssl-pinning" that carries the request URL and the error message.
 */
package com.jalvator.usc.util;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.jalvator.usc.Usc;
import com.jalvator.usc.task.UscLogAPIErrorTask;

import retrofit.RetrofitError;

public class UscTrackingHelper {

    private static final String logTag = "UscTrackingHelper";

    private UscTrackingHelper() {}

    public static void trackRequestFailure(RetrofitError error) {

        UscLog.log(false,logTag, "trackApiRequestFailure");

        // Without an active or connecting network, nothing is reported.
        if (!isNetworkConnected()) return;

        String errorMessage = error.getMessage();
        String eventUrl = error.getUrl();
        // The match is on the message text, so a pinning failure whose message lacks this phrase
        // is not reported.
        if (!TextUtils.isEmpty(errorMessage) && errorMessage.contains("Certificate pinning failure")) {
            new UscLogAPIErrorTask().execute("ssl-pinning", eventUrl, errorMessage);
        }

    }

    /**
     * Returns false when the application, the connectivity service or an active network is
     * missing; a network that is still connecting counts as connected.
     */
    private static boolean isNetworkConnected() {
        boolean isConnected = false;
        Application application = Usc.getInstance().getApplication();
        ConnectivityManager cm = null;
        if (application != null) {
            cm = (ConnectivityManager)application.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
            }
        }
        return isConnected;
    }
}
