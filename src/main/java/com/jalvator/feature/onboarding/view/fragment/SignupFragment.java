/*
 * Signup tab of the auth flow. It reports the entry source for either an explicit request or a
 * pending referral, and it builds the signup presenter with a fully configured model. While
 * building the presenter it may start a background load through PasswordStrengthManager's
 * ApiManager. It also passes banner and password-strength flags to UserSignupView through the auth
 * arguments. The referral check is a static method that reads shared preferences and the
 * refer-a-friend config.
 */
package com.jalvator.feature.onboarding.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.activity.BackgroundRunnable;
import com.jalvator.analytics.TrackingHelper;
import com.jalvator.app.di.singleton.SingletonEntryPoint;
import com.jalvator.enums.ScreenName;
import com.jalvator.feature.onboarding.data.event.OnboardingAnalyticsTracker;
import com.jalvator.feature.onboarding.model.UserSignupModel;
import com.jalvator.feature.onboarding.presenter.UserSignupPresenter;
import com.jalvator.feature.onboarding.referAFriend.config.ReferAFriendNativeFeatureConfig;
import com.jalvator.feature.onboarding.task.V3BaseAuthTask;
import com.jalvator.feature.onboarding.view.view.UserSignupView;
import com.jalvator.network.helper.ApiManager;
import com.jalvator.presenter.BasePresenter;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.managers.PasswordStrengthManager;

import dagger.hilt.EntryPoints;

public class SignupFragment extends UserAuthFragment {
    public final OnboardingAnalyticsTracker analyticsTracker;

    public SignupFragment() {
        super();
        JalvatorApp jalvatorApp = JalvatorApp.instance;
        this.analyticsTracker = new OnboardingAnalyticsTracker(
            ((SingletonEntryPoint) EntryPoints.a(SingletonEntryPoint.class, JalvatorApp.Companion.getApp()))
                .holisticEventAnalyticsManager()
        );
    }

    /**
     * @return true if a referrer id should be tracked
     */
    public static boolean shouldTrackReferral() {
        // All three must hold: a non-empty stored referrer id, the refer-a-friend feature enabled,
        // and the KEY_REFERRER_ID_SHOULD_TRACK preference, which counts as true when never
        // written.
        return !TextUtils.isEmpty(SharedPreferencesHelper.getReferrerId())
            && ReferAFriendNativeFeatureConfig.instance.isEnabled()
            && SharedPreferencesHelper.getPreferences().getBoolean("KEY_REFERRER_ID_SHOULD_TRACK", true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs first so that authSourceId is filled before it is used as the fallback label.
        super.onCreate(savedInstanceState);

        getScreenComponent();
        Bundle arguments = getArguments();
        if (arguments != null) {
            int source = arguments.getInt("source", 0);
            boolean shouldTrackOnboardingEvents = arguments.getBoolean("EXTRA_SHOULD_TRACK_ONBOARDING_EVENT", false);
            // A pending referral forces tracking even when EXTRA_SHOULD_TRACK_ONBOARDING_EVENT is
            // false. Nothing is tracked when the fragment has no arguments at all.
            if (shouldTrackOnboardingEvents || shouldTrackReferral()) {
                String sourceLabel = (source!= 0) ? ScreenName.Companion.getTrackingName(source) : ScreenName.Companion.getTrackingName(authSourceId);
                // With a referral the event is labelled as a refer-a-friend signup, otherwise as a
                // plain signup. For example, a flag of false plus a stored referrer id with the
                // feature enabled tracks the referral label.
                int signupSource = shouldTrackReferral()
                        ? R.string.tracking_event_source_value_raf_signup
                        : R.string.tracking_event_source_value_signup;
                String eventLabel = ScreenName.Companion.getTrackingName(signupSource);
                TrackingHelper.getInstance().trackAuthSource(sourceLabel, eventLabel);
                analyticsTracker.trackAuthScreen(eventLabel, sourceLabel);
            }
        }
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        // Built only once. Later calls return the cached presenter, so these model settings are
        // fixed after the first call.
        if (presenter == null) {
            UserSignupModel model = new UserSignupModel(referrerActivityName);
            model.featureFlagValue = featureFlagValue;
            model.signupType = -4;
            // The flow is derived from the referrer activity name, and the same value decides the
            // rewards-hub banner below.
            model.onboardingFlow = V3BaseAuthTask.getOnboardingFlow(referrerActivityName);
            model.authSourceId = authSourceId;
            model.nativeAuthEnabled = true;
            String onboardingFlow = model.onboardingFlow;

            // start a background load unless one is running or none is needed
            ApiManager apiManager = PasswordStrengthManager.apiManager;
            // The load is started only when no load is running and a refresh is due. setState runs
            // on this thread before the new thread starts.
            if (!apiManager.isLoading() && apiManager.shouldRefresh()) {
                apiManager.setState(1);
                new Thread(new BackgroundRunnable(7)).start();
            }

            Bundle authArguments = getAuthArguments();
            authArguments.putBoolean("EXTRA_DISPLAY_PASSWORD_STRENGTH", true);
            // The same referral check decides the banner, so it matches the label tracked in
            // onCreate unless the preferences change in between.
            authArguments.putBoolean("EXTRA_DISPLAY_RAF_BANNER", shouldTrackReferral());
            // Calling equals on the literal means a null flow gives false rather than throwing.
            authArguments.putBoolean("EXTRA_DISPLAY_REWARDS_HUB_BANNER", "flow-rewards-hub-10percent-50cap-7days".equals(onboardingFlow));
            UserSignupView view = new UserSignupView(this, authArguments);
            UserSignupPresenter signupPresenter = new UserSignupPresenter(model, view);
            signupPresenter.signupModel = model;
            signupPresenter.signupView = view;
            presenter = signupPresenter;
        }
        return presenter;
    }
}
