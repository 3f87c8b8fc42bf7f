/*
 * Holds the state of a Facebook sign-in screen and implements SocialAuthModel by delegating
 * account updates and auth-mode storage to the UserAccount singleton. The constructor sets only
 * authMode and newsletterOptIn. sourceClassName, trackingValue, newsletterSubscribed and
 * signUpSource are public fields the caller fills in afterwards, and the tracking and newsletter
 * methods read them.
 */
package com.jalvator.feature.auth.socialAuth.facebook;

import com.jalvator.R;
import com.jalvator.data.UserAccount;
import com.jalvator.feature.auth.NativeAuthFeatureConfig;
import com.jalvator.feature.auth.data.enums.AuthMode;
import com.jalvator.feature.auth.data.interfaces.SocialAuthModel;
import com.jalvator.feature.onboarding.view.activity.TutorialActivity;
import com.jalvator.feature.subscription.PostSubscriptionsTask;
import com.jalvator.fragment.WebViewFullScreenFragment;

/**
 * The data (model) of an Facebook Auth screen.
 */
public class FacebookAuthModel implements SocialAuthModel
{
    public final AuthMode authMode;
    public String sourceClassName;
    public int trackingValue;
    public boolean newsletterOptIn;
    public boolean newsletterSubscribed;
    public int signUpSource;

    public FacebookAuthModel(AuthMode authMode, boolean newsletterOptIn)
    {
        this.authMode = authMode;
        this.newsletterOptIn = newsletterOptIn;
    }

    @Override
    public final void updateUserAccount(boolean isFacebookSignInWithoutAccount)
    {
        UserAccount.getInstance().updateSocialSignInState(isFacebookSignInWithoutAccount);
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
        // Matches the source class name case-insensitively against WebViewFullScreenFragment's
        // canonical name; a null name gives false.
        return (sourceClassName != null && WebViewFullScreenFragment.class.getCanonicalName().equalsIgnoreCase(
                sourceClassName));
    }

    @Override
    public final int getDuringTutorialValue()
    {
        // A null sourceClassName compares unequal and yields the no value; the result is a string
        // resource id, not text.
        if (TutorialActivity.class.getCanonicalName().equals(sourceClassName))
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
        // Posts only in the Canada region and only while newsletterSubscribed is false, so the
        // value passed to the task is always false here.
        if (NativeAuthFeatureConfig.instance.isCanadaRegion() && !newsletterSubscribed)
        {
            String methodName = "emailNewsLetterSubscription";
            new PostSubscriptionsTask().beginServiceTask(methodName, newsletterSubscribed);
        }
    }
}
