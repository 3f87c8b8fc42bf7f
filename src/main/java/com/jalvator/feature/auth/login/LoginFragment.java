/*
 * Login screen fragment. On creation it may report where the user came from. It then lazily builds
 * a UserLoginPresenter from a UserLoginModel and a UserLoginView. The fragment's arguments supply
 * a source id and a tracking flag for onCreate, and a shortcut-view flag that is copied into the
 * view arguments.
 */
package com.jalvator.feature.auth.login;

import android.os.Bundle;

import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.analytics.TrackingHelper;
import com.jalvator.app.di.singleton.SingletonEntryPoint;
import com.jalvator.enums.ScreenName;
import com.jalvator.feature.auth.UserAuthFragment;
import com.jalvator.feature.auth.UserLoginPresenter;
import com.jalvator.feature.auth.model.UserLoginModel;
import com.jalvator.feature.onboarding.data.event.OnboardingAnalyticsTracker;
import com.jalvator.presenter.BasePresenter;

import dagger.hilt.EntryPoints;

public class LoginFragment extends UserAuthFragment
{
    /**
     * Resolved through a Hilt entry point on the application instance when the fragment object is
     * constructed, so that instance must already exist by then.
     */
    public final OnboardingAnalyticsTracker analyticsTracker = new OnboardingAnalyticsTracker(
        ((SingletonEntryPoint) EntryPoints.get(JalvatorApp.getInstance(), SingletonEntryPoint.class)).holisticEventAnalyticsManager());

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        getScreenComponent();
        Bundle arguments = getArguments();
        if (arguments != null) {
            int i = arguments.getInt("source", 0);
            if (arguments.getBoolean("EXTRA_SHOULD_TRACK_ONBOARDING_EVENT", false)) {
                // A source argument of 0, which is also the default when the key is missing, falls
                // back to the fragment's own source field.
                String screenName = i != 0 ? ScreenName.Companion.getTrackingValue(i) : ScreenName.Companion.getTrackingValue(this.source);
                String screenName2 = ScreenName.Companion.getTrackingValue(com.jalvator.R.string.tracking_event_source_value_login);
                TrackingHelper.getInstance().trackEventSource(screenName, screenName2);
                // The same pair goes to both trackers, but in reverse argument order compared with
                // trackEventSource.
                this.analyticsTracker.track(screenName2, screenName);
            }
        }
    }

    @Override
    public final BasePresenter createPresenter()
    {
        if (this.presenter == null)
        {
            // Built only on the first call; later calls return the cached presenter.
            this.presenter = new UserLoginPresenter(new UserLoginModel(this.email), new UserLoginView(this, getViewArguments()));
        }
        return this.presenter;
    }

    @Override
    public final Bundle getViewArguments()
    {
        Bundle viewArguments = super.getViewArguments();
        Bundle arguments = getArguments();
        if (arguments != null)
        {
            // A missing key reads as false; UserLoginView.restoreState reads this same key.
            viewArguments.putBoolean("EXTRA_SHOULD_DISPLAY_SHORTCUT_VIEW", arguments.getBoolean("EXTRA_SHOULD_DISPLAY_SHORTCUT_VIEW"));
        }
        return viewArguments;
    }
}
