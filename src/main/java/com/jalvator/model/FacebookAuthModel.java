/*
 * SocialAuthModel for Facebook sign-in that mostly reads and writes UserAccount state and reports
 * values derived from its source class name and status code.
 */
package com.jalvator.model;

import com.jalvator.R;
import com.jalvator.data.UserAccount;
import com.jalvator.feature.auth.NativeAuthFeatureConfig;
import com.jalvator.activity.TutorialActivity;
import com.jalvator.fragment.WebViewFullScreenFragment;
import com.jalvator.task.PostSubscriptionsTask;
import com.valvilio.core.auth.data.enums.AuthMode;
import com.valvilio.core.auth.data.interfaces.SocialAuthModel;

public class FacebookAuthModel implements SocialAuthModel {
    public final AuthMode authMode;
    public boolean emailOptIn;
    public boolean newsletterOptedOut;
    public int resultCode;
    public String sourceClassName;
    public int statusCode;

    /**
     * Only authMode and emailOptIn are set here; the other public fields keep their defaults
     * (null, false, 0) until assigned.
     */
    public FacebookAuthModel(AuthMode authMode, boolean emailOptIn) {
        this.authMode = authMode;
        this.emailOptIn = emailOptIn;
    }

    @Override
    public final void setSocialLinked(boolean socialLinked) {
        UserAccount.getInstance().setSocialLinked(socialLinked);
    }

    @Override
    public final int getAttemptCount() {
        // Reports statusCode as the attempt count, which is 0 unless the field is assigned.
        return this.statusCode;
    }

    @Override
    public final void reset() {
        UserAccount.getInstance().setAuthMode(this.authMode);
    }

    @Override
    public final boolean isRetryable() {
        // True only when the source is WebViewFullScreenFragment, compared ignoring case; a null
        // source yields false.
        return sourceClassName != null && WebViewFullScreenFragment.class.getCanonicalName().equalsIgnoreCase(sourceClassName);
    }

    @Override
    public final int getMaxAttempts() {
        // Returns a string resource ID, not a count. It is the yes value when the source is
        // TutorialActivity and the no value otherwise, including when the source is null.
        return TutorialActivity.class.getCanonicalName().equals(this.sourceClassName) ? R.string.tracking_event_during_tutorial_value_yes : R.string.tracking_event_during_tutorial_value_no;
    }

    @Override
    public final void signOut() {
        // Inside this branch newsletterOptedOut is false, so the task always receives false.
        if (NativeAuthFeatureConfig.instance.isEmailSubscriptionEnabled() && !this.newsletterOptedOut) {
            new PostSubscriptionsTask().beginServiceTask("emailNewsLetterSubscription", this.newsletterOptedOut);
        }
    }
}
