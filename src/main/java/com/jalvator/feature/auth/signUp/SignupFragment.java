/*
 * Signup screen fragment. It reports the entry source when its arguments ask for it or when a
 * referral is pending, then lazily assembles a UserSignupPresenter. createPresenter fills a
 * UserSignupModel from the fragment's email, password and source. It may also start a background
 * load of password-strength data and passes display flags to UserSignupView through the view
 * arguments bundle. The referral check rereads preferences and feature config on each call, so
 * every call reflects the currently stored state.
 */
package com.jalvator.feature.auth.signUp;

import android.os.Bundle;
import android.text.TextUtils;

import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.activity.BackgroundTaskRunnable;
import com.jalvator.analytics.TrackingHelper;
import com.jalvator.app.di.singleton.SingletonEntryPoint;
import com.jalvator.enums.ScreenName;
import com.jalvator.feature.auth.NativeAuthFeatureConfig;
import com.jalvator.feature.auth.PasswordStrengthManager;
import com.jalvator.feature.auth.UserAuthFragment;
import com.jalvator.feature.auth.UserSignupPresenter;
import com.jalvator.feature.auth.model.UserSignupModel;
import com.jalvator.feature.auth.task.V3BaseAuthTask;
import com.jalvator.feature.onboarding.data.event.OnboardingAnalyticsTracker;
import com.jalvator.feature.onboarding.referAFriend.config.ReferAFriendNativeFeatureConfig;
import com.jalvator.network.helper.ApiManager;
import com.jalvator.presenter.BasePresenter;
import com.jalvator.util.SharedPreferencesHelper;

import dagger.hilt.EntryPoints;

public class SignupFragment extends UserAuthFragment
{
    /**
     * The && chain short-circuits left to right, so the config and the preference are only
     * consulted when a referrer id is stored; an absent preference counts as not yet used.
     */
    public static boolean isReferAFriendTrackingEnabled()
    {
        // The user is a referred user by a referrer customer.
        return !TextUtils.isEmpty(SharedPreferencesHelper.getReferrerId())
            // RAF tracking is enabled
            && ReferAFriendNativeFeatureConfig.INSTANCE.isTrackingEnabled()
            // RAF referrer id not used yet
            && SharedPreferencesHelper.getPreferences().getBoolean("KEY_REFERRER_ID_SHOULD_TRACK", true);
    }

    /**
     * Built when the fragment object is constructed, from the application's Hilt entry point.
     */
    public final OnboardingAnalyticsTracker analyticsTracker = new OnboardingAnalyticsTracker(
        ((SingletonEntryPoint) EntryPoints.get(JalvatorApp.getInstance(), SingletonEntryPoint.class)).holisticEventAnalyticsManager());

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getScreenComponent();
        Bundle arguments = getArguments();
        if (arguments != null) {
            int i = arguments.getInt("source", 0);
            // Tracking also runs without the argument flag whenever a referral is pending.
            if (arguments.getBoolean("EXTRA_SHOULD_TRACK_ONBOARDING_EVENT", false) || isReferAFriendTrackingEnabled()) {
                // A source argument of 0, which is also its default, falls back to the fragment's
                // source field.
                String screenName = i != 0 ? ScreenName.Companion.getTrackingValue(i) : ScreenName.Companion.getTrackingValue(this.source);
                // Uses the referral signup event value only while referral tracking is active;
                // otherwise it uses the plain signup value.
                String screenName2 = ScreenName.Companion.getTrackingValue(isReferAFriendTrackingEnabled() ? com.jalvator.R.string.tracking_event_source_value_raf_signup : com.jalvator.R.string.tracking_event_source_value_signup);
                TrackingHelper.getInstance().trackEventSource(screenName, screenName2);
                this.analyticsTracker.track(screenName2, screenName);
            }
        }
    }

    @Override
    public final BasePresenter createPresenter()
    {
        // The whole assembly runs once; later calls return the cached presenter.
        if (this.presenter == null)
        {
            UserSignupModel userSignupModel = new UserSignupModel(this.email);
            userSignupModel.password = this.password;
            userSignupModel.errorCode = -4;
            userSignupModel.authFlowToken = V3BaseAuthTask.getAuthFlow(this.email);
            userSignupModel.sourceId = this.source;
            NativeAuthFeatureConfig.INSTANCE.getClass();
            userSignupModel.rewardsHubEnabled = true;
            // Start loading the password strength data in the background if it is not there yet
            ApiManager apiManager = PasswordStrengthManager.apiManager;
            // The load starts only when the data is absent and the manager allows it; the state is
            // set before the thread starts.
            if (!apiManager.isLoaded() && apiManager.shouldLoad())
            {
                apiManager.setState(1);
                new Thread(new BackgroundTaskRunnable(3)).start();
            }
            Bundle viewArguments = getViewArguments();
            viewArguments.putBoolean("EXTRA_DISPLAY_PASSWORD_STRENGTH", true);
            viewArguments.putBoolean("EXTRA_DISPLAY_RAF_BANNER", isReferAFriendTrackingEnabled());
            // equals is called on the literal, so a null flow token simply leaves the banner off.
            viewArguments.putBoolean("EXTRA_DISPLAY_REWARDS_HUB_BANNER", "flow-rewards-hub-10percent-50cap-7days".equals(userSignupModel.authFlowToken));
            UserSignupView userSignupView = new UserSignupView(this, viewArguments);
            UserSignupPresenter userSignupPresenter = new UserSignupPresenter(userSignupModel, userSignupView);
            userSignupPresenter.model = userSignupModel;
            userSignupPresenter.view = userSignupView;
            this.presenter = userSignupPresenter;
        }
        return this.presenter;
    }
}
