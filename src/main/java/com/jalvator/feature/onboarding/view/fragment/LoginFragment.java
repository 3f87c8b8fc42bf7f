/*
 * Login tab of the auth flow. On creation it can report which screen led here, and it lazily
 * builds the login presenter from a model and a login view. It relies on UserAuthFragment.onCreate
 * to fill referrerActivityName and authSourceId first. It adds the shortcut-view flag to the
 * shared auth arguments, and UserLoginView reads that flag back.
 */
package com.jalvator.feature.onboarding.view.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.analytics.TrackingHelper;
import com.jalvator.app.di.singleton.SingletonEntryPoint;
import com.jalvator.enums.ScreenName;
import com.jalvator.feature.onboarding.data.event.OnboardingAnalyticsTracker;
import com.jalvator.feature.onboarding.model.UserLoginModel;
import com.jalvator.feature.onboarding.presenter.UserLoginPresenter;
import com.jalvator.feature.onboarding.view.view.UserLoginView;
import com.jalvator.presenter.BasePresenter;

import dagger.hilt.EntryPoints;

public class LoginFragment extends UserAuthFragment {

    /**
     * Built in the constructor from the app's Hilt singleton entry point, so it exists before any
     * lifecycle callback runs.
     */
    public final OnboardingAnalyticsTracker analyticsTracker;

    public LoginFragment() {
        super();
        JalvatorApp jalvatorApp = JalvatorApp.instance;
        this.analyticsTracker = new OnboardingAnalyticsTracker(
            ((SingletonEntryPoint) EntryPoints.a(SingletonEntryPoint.class, JalvatorApp.Companion.getApp()))
                .holisticEventAnalyticsManager()
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass must run first because it sets authSourceId, which is the fallback source
        // label below.
        super.onCreate(savedInstanceState);

        getScreenComponent();
        Bundle arguments = getArguments();
        if (arguments != null) {
            int source = arguments.getInt("source", 0);
            boolean shouldTrackOnboardingEvents = arguments.getBoolean("EXTRA_SHOULD_TRACK_ONBOARDING_EVENT", false);
            if(shouldTrackOnboardingEvents) {
                // A nonzero "source" wins. A missing key reads as 0, so the label falls back to
                // authSourceId, e.g. source 0 with EXTRA_AUTH_SOURCE_ID 5 tracks the name for 5.
                String sourceLabel = (source!= 0) ? ScreenName.Companion.getTrackingName(source) : ScreenName.Companion.getTrackingName(authSourceId);
                String eventLabel = ScreenName.Companion.getTrackingName(R.string.tracking_event_source_value_login);
                TrackingHelper.getInstance().trackAuthSource(sourceLabel, eventLabel);
                analyticsTracker.trackAuthScreen(eventLabel, sourceLabel);
            }
        }
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        // Cached after the first call, so the presenter and its view are built once per fragment.
        if (presenter == null) {
            presenter = new UserLoginPresenter(new UserLoginModel(referrerActivityName), new UserLoginView(this, getAuthArguments()));
        }
        return presenter;
    }

    @NonNull
    @Override
    public Bundle getAuthArguments() {
        Bundle authArguments = super.getAuthArguments();

        Bundle arguments = getArguments();
        if(arguments != null) {
            // A missing key reads as false, so the shortcut stays hidden unless the caller set it.
            authArguments.putBoolean("EXTRA_SHOULD_DISPLAY_SHORTCUT_VIEW", arguments.getBoolean("EXTRA_SHOULD_DISPLAY_SHORTCUT_VIEW"));
        }

        return authArguments;
    }
}
