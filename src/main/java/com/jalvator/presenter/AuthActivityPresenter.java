/*
 * Presents the sign-in screen and reacts to auth outcomes that Otto delivers to the @Subscribe
 * methods by parameter type. A cancel from any of the three social providers simply closes the
 * screen. When the user-details fetch ends, the progress spinner is hidden over RxEventBus and the
 * screen finishes with the event's auth mode; a failure first shows a generic login error.
 * Instance state is saved and restored entirely by the view.
 */
package com.jalvator.presenter;

import android.os.Bundle;

import com.jalvator.R;
import com.jalvator.feature.auth.socialAuth.facebook.FacebookAuthPresenter;
import com.jalvator.feature.auth.socialAuth.google.GoogleAuthPresenter;
import com.jalvator.activity.AuthActivity;
import com.jalvator.cache.FavoriteModelManager;
import com.jalvator.data.UserAccount;
import com.jalvator.event.ShowProgressSpinnerEvent;
import com.jalvator.model.OnboardingActivityModel;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.managers.FavoriteApiManager;
import com.jalvator.view.AuthActivityView;
import com.squareup.otto.Subscribe;

public class AuthActivityPresenter extends OnboardingActivityPresenter
{
    /**
     * This is the same object passed to the base constructor, kept with the AuthActivityView type
     * for finishing, error display and state handling.
     */
    private AuthActivityView authActivityView;

    public AuthActivityPresenter(OnboardingActivityModel model, AuthActivityView view)
    {
        super(model, view);

        authActivityView = view;
    }

    /**
     * Listen for events
     */
    @Subscribe
    public void onFacebookAuthCancelled(FacebookAuthPresenter.FacebookAuthCancelledEvent event)
    {
        authActivityView.finishActivity();
    }

    /**
     * Listen for events
     */
    @Subscribe
    public void onGoogleAuthCanceled(GoogleAuthPresenter.GoogleAuthCanceledEvent event)
    {
        authActivityView.finishActivity();
    }

    /**
     * Listen for events
     */
    @Subscribe
    public void onNaverAuthCanceled(NaverAuthPresenter.NaverAuthCanceledEvent event)
    {
        authActivityView.finishActivity();
    }

    /**
     * Listen for events
     */
    @Subscribe
    public void onFetchUserDetailsFailed(UserAccount.FetchUserDetailsFailedEvent event)
    {
        // The same message is shown for every failure cause, and the spinner is hidden as well so
        // it does not stay up behind the error.
        authActivityView.showErrorMessage(R.string.login_generic_error);
        RxEventBus.post(new ShowProgressSpinnerEvent(false));

        finishWithMode(event.getAuthMode());
    }

    /**
     * Listen for events
     */
    @Subscribe
    public void onFetchUserDetailsSucceeded(UserAccount.FetchUserDetailsSucceededEvent event)
    {
        RxEventBus.post(new ShowProgressSpinnerEvent(false));

        AuthActivity.AuthMode mode = event.getAuthMode();
        // shouldFinish chooses between fetching favorite stores now (passing false) and marking
        // FavoriteModelManager as needing a sync; the activity finishes either way.
        if (shouldFinish(mode))
        {
            FavoriteApiManager.fetchFavoriteStores(false);
        }
        else
        {
            FavoriteModelManager.setSyncRequired(true);
        }
        // Exit the activity
        finishWithMode(mode);
    }

    @Override
    public void restoreState(Bundle savedInstanceState)
    {
        authActivityView.restoreInstanceState(savedInstanceState);
    }

    @Override
    public void saveState(Bundle outState)
    {
        authActivityView.saveInstanceState(outState);
    }
}
