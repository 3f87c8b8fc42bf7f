/*
 * SocialAuthModel for Google sign-in. The constructor fixes every field and builds a
 * GoogleSignInClient for the given activity. The remaining methods match the Facebook model: they
 * update UserAccount and derive values from the source class name and status code.
 */
package com.jalvator.model;

import androidx.fragment.app.FragmentActivity;

import com.jalvator.R;
import com.jalvator.data.UserAccount;
import com.jalvator.feature.auth.NativeAuthFeatureConfig;
import com.jalvator.feature.auth.socialAuth.google.config.GoogleAuthFeatureConfig;
import com.jalvator.activity.TutorialActivity;
import com.jalvator.fragment.WebViewFullScreenFragment;
import com.jalvator.task.PostSubscriptionsTask;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.valvilio.core.auth.data.enums.AuthMode;
import com.valvilio.core.auth.data.interfaces.SocialAuthModel;

public class GoogleAuthModel implements SocialAuthModel {
    public final AuthMode authMode;
    public final boolean emailOptIn;
    public final boolean newsletterOptedOut;
    public final GoogleSignInClient signInClient;
    public final String sourceClassName;
    public final int statusCode;

    public GoogleAuthModel(FragmentActivity activity, AuthMode authMode, boolean newsletterOptedOut, String sourceClassName, int statusCode, boolean emailOptIn) {
        this.authMode = authMode;
        this.newsletterOptedOut = newsletterOptedOut;
        this.sourceClassName = sourceClassName;
        this.statusCode = statusCode;
        this.emailOptIn = emailOptIn;
        // Requests the account ID, email and profile, plus a server auth code tied to the server
        // client ID read from GoogleAuthFeatureConfig at construction time.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestId().requestEmail().requestProfile().requestServerAuthCode(GoogleAuthFeatureConfig.instance.getServerClientId()).build();
        this.signInClient = GoogleSignIn.getClient(activity, gso);
    }

    @Override
    public final void setSocialLinked(boolean socialLinked) {
        UserAccount.getInstance().setSocialLinked(socialLinked);
    }

    @Override
    public final int getAttemptCount() {
        return this.statusCode;
    }

    @Override
    public final void reset() {
        UserAccount.getInstance().setAuthMode(this.authMode);
    }

    @Override
    public final boolean isRetryable() {
        // True only for a WebViewFullScreenFragment source, compared ignoring case; null yields
        // false.
        return sourceClassName != null && WebViewFullScreenFragment.class.getCanonicalName().equalsIgnoreCase(sourceClassName);
    }

    @Override
    public final int getMaxAttempts() {
        // Same result as the Facebook model: the resource ID of the yes string for
        // TutorialActivity, and of the no string for any other or null source.
        return (this.sourceClassName == null || !TutorialActivity.class.getCanonicalName().equals(this.sourceClassName)) ? R.string.tracking_event_during_tutorial_value_no : R.string.tracking_event_during_tutorial_value_yes;
    }

    @Override
    public final void signOut() {
        // newsletterOptedOut is false inside this branch, so the subscription task is always
        // started with false.
        if (NativeAuthFeatureConfig.instance.isEmailSubscriptionEnabled() && !this.newsletterOptedOut) {
            new PostSubscriptionsTask().beginServiceTask("emailNewsLetterSubscription", this.newsletterOptedOut);
        }
    }
}
