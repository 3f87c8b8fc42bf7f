/*
 * Holds the state of a Google sign-in screen, with every field fixed by the constructor. It
 * implements SocialAuthModel by delegating account updates and auth-mode storage to the
 * UserAccount singleton. The constructor also builds the GoogleSignInClient, so each model comes
 * with a client bound to the given activity. The tracking and newsletter methods read the stored
 * source class name and flags.
 */
package com.jalvator.feature.auth.socialAuth.google;

import androidx.fragment.app.FragmentActivity;

import com.jalvator.R;
import com.jalvator.data.UserAccount;
import com.jalvator.feature.auth.NativeAuthFeatureConfig;
import com.jalvator.feature.auth.data.enums.AuthMode;
import com.jalvator.feature.auth.data.interfaces.SocialAuthModel;
import com.jalvator.feature.auth.socialAuth.google.config.GoogleAuthFeatureConfig;
import com.jalvator.feature.onboarding.view.activity.TutorialActivity;
import com.jalvator.feature.subscription.PostSubscriptionsTask;
import com.jalvator.fragment.WebViewFullScreenFragment;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/**
 * The data (model) of an Google Auth screen.
 */
public class GoogleAuthModel implements SocialAuthModel
{
    public final AuthMode authMode;
    public final int trackingValue;
    public final String sourceClassName;
    public final boolean newsletterOptIn;
    public final boolean newsletterSubscribed;
    public final GoogleSignInClient signInClient;

    public GoogleAuthModel(FragmentActivity activity, AuthMode authMode, boolean newsletterSubscribed,
                           String sourceClassName, int trackingValue, boolean newsletterOptIn)
    {
        this.authMode = authMode;
        this.newsletterSubscribed = newsletterSubscribed;
        this.sourceClassName = sourceClassName;
        this.trackingValue = trackingValue;
        this.newsletterOptIn = newsletterOptIn;

        // Asks Google for the account id, email and profile, plus a server auth code issued for
        // the configured server client id that a backend can exchange for tokens.
        signInClient = GoogleSignIn.getClient(activity,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestId()
                        .requestEmail()
                        .requestProfile()
                        .requestServerAuthCode(GoogleAuthFeatureConfig.instance.getServerClientId())
                        .build());
    }

    @Override
    public final void updateUserAccount(boolean isGoogleSignInWithoutAccount)
    {
        UserAccount.getInstance().updateSocialSignInState(isGoogleSignInWithoutAccount);
    }

    @Override
    public final void persistAuthMode()
    {
        UserAccount.getInstance().saveAuthMode(authMode);
    }

    @Override
    public final int getTrackingValue()
    {
        return trackingValue;
    }

    @Override
    public final boolean isWebViewSource()
    {
        // Case-insensitive match against WebViewFullScreenFragment's canonical name; null gives
        // false.
        return (sourceClassName != null && WebViewFullScreenFragment.class.getCanonicalName().equalsIgnoreCase(
                sourceClassName));
    }

    @Override
    public final int getDuringTutorialValue()
    {
        // Returns a string resource id for tracking: the yes value only when the source is
        // TutorialActivity, the no value otherwise, including null.
        if (sourceClassName != null && TutorialActivity.class.getCanonicalName().equals(sourceClassName))
        {
            return R.string.tracking_event_during_tutorial_value_yes;
        }
        else
        {
            return R.string.tracking_event_during_tutorial_value_no;
        }
    }

    @Override
    public final void subscribeNewsletter()
    {
        // newsletterSubscribed never changes, so in the Canada region a model built with false
        // posts a new task on every call, each time passing false.
        if (NativeAuthFeatureConfig.instance.isCanadaRegion() && !newsletterSubscribed)
        {
            String methodName = "emailNewsLetterSubscription";
            new PostSubscriptionsTask().beginServiceTask(methodName, newsletterSubscribed);
        }
    }
}
