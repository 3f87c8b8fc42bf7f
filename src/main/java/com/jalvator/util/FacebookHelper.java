package com.jalvator.util;

import android.app.Application;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.jalvator.JalvatorApp;
import com.jalvator.api.TenantManager;
import com.jalvator.event.FacebookMeRequestCompletedEvent;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * This class is tied into the Facebook flow used for login and logout.
 * This also handles the initialization of the {@link AppEventsLogger}
 *
 */
@SuppressWarnings("unused")
public final class FacebookHelper {

    /**
     * The email field in the profile request depends on the "email" permission requested here.
     */
    private static final String[] readPermissions = new String[]{"email", "public_profile"};

    public static class ShowFacebookAuthProgressView {
        public ShowFacebookAuthProgressView() { }
    }

    /**
     * Gets the read permissions as a list.
     *
     * @return the read permissions
     */
    private static List<String> getReadPermissions() {
        // Arrays.asList returns a fixed-size view of the array, so adding to it throws.
        return Arrays.asList(readPermissions);
    }

    /**
     * Sets the application id for the facebook sdk.
     */
    public static void initSdk() {
        FacebookSdk.setApplicationId(TenantManager.getInstance().getFacebookAppId());
    }

    /**
     * Uses existing access token if valid or starts the FB Asynchronous login flow
     *
     * @param fragment the fragment starting the login
     */
    public static void connect(Fragment fragment) {
        Timber.d("connect");

        // A usable token skips the login screen and fetches the profile directly.
        if (!hasValidAccessToken()) {
            login(fragment);
        } else {
            requestProfile(AccessToken.getCurrentAccessToken());
        }
    }

    /**
     * Inits the sdk and checks if an access token exists without denied permissions
     *
     * @return true if the current access token is usable
     */
    public static boolean hasValidAccessToken() {
        Timber.d("hasAccessTokensAndPermissions");

        // Every entry point calls initSdk first, so the app id is set no matter which one runs
        // first.
        initSdk();

        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        if (accessToken != null) {
            Set<String> permissions = accessToken.getPermissions();

            if (permissions != null && !permissions.isEmpty()) {
                for (String permission : permissions) {
                    Timber.d("*** *** permission: " + permission);
                }
            }

            // A non-empty set here makes the token unusable even if other permissions were
            // granted. The loop above only logs.
            permissions = accessToken.getDeclinedPermissions();

            if (permissions != null && !permissions.isEmpty()) {
                Timber.d("*** We have denied permissions!");
                return false;
            }

            if (accessToken.isExpired()) {
                Timber.d("*** accessToken is expired!");
                return false;
            }

            return true;

        } else {
            Timber.d("*** accessToken is NULL!");
        }

        return false;
    }

    /**
     * Inits the FB SDK and starts the Facebook Login Authentication Workflow process, prompting user to Facebook
     *
     * @param fragment the fragment starting the login
     */
    public static void login(Fragment fragment) {
        Timber.d("login");

        initSdk();

        LoginManager.getInstance().logInWithReadPermissions(fragment, getReadPermissions());
    }

    /**
     * Creates a new GraphRequest for the AccessToken.
     *
     * @param accessToken the access token to request the profile with
     */
    public static void requestProfile(AccessToken accessToken) {
        Timber.d("makeMeRequest");

        /* Notify the user that we're authenticating with Facebook */
        RxEventBus.post(new ShowFacebookAuthProgressView());

        initSdk();

        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
                Timber.d("GraphRequest - onCompleted");

                /* Send public FacebookMeRequestCompleted Event */
                FacebookMeRequestCompletedEvent event = new FacebookMeRequestCompletedEvent();
                event.response = graphResponse;
                RxEventBus.post(event);
            }
        });

        Bundle params = new Bundle();
        // Only these four fields are requested. The callback posts FacebookMeRequestCompletedEvent
        // for every response, so subscribers also receive error responses.
        params.putString("fields", "email,id,first_name,last_name");
        request.setParameters(params);
        request.executeAsync();
    }

    /**
     * Logs out of Facebook via the SDK.
     */
    public static void logout() {
        Timber.d("logout");

        initSdk();

        LoginManager.getInstance().logOut();
    }

    /**
     * Initializes Facebook analytics with application if supported by the {@link TenantManager}.
     * @param app Parent application
     */
    public static void initAnalytics(Application app) {
        // Analytics start only for tenants that support Facebook authentication. logEvent checks
        // the same flag, so events are dropped for the other tenants.
        if (TenantManager.getInstance().supportsFacebookAuthentication()) {
            FacebookHelper.initSdk();
            AppEventsLogger.activateApp(app);
        }
    }

    /**
     * Logs the event to facebook if supported by the tenant.
     * @param eventName name of the facebook event.
     * @param bundle Event data
     */
    public static void logEvent(String eventName, Bundle bundle) {
        if (TenantManager.getInstance().supportsFacebookAuthentication()) {
            AppEventsLogger.newLogger(JalvatorApp.getApp()).logEvent(eventName, bundle);
        }
    }
}
