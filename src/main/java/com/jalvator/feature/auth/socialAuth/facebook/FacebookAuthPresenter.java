/*
 * Drives Facebook sign-in by listening to every event on RxEventBus. An SDK success hands the
 * access token to FacebookAuthFeatureConfig. A later profile event is parsed with Gson into a
 * GraphResponseModel and sent to the server through the V3 task or the legacy SocialAuthTask. The
 * server's success or failure events reset the model. Cancelled or failed SDK log-ins, and
 * profiles that cannot be read, post FacebookAuthCancelledEvent on the separate BusProvider bus.
 * subscribeEvents must run for any of this to happen, and its subscription is kept in
 * compositeSubscription.
 */
package com.jalvator.feature.auth.socialAuth.facebook;

import com.google.gson.Gson;
import com.jalvator.activity.AuthActivity;
import com.jalvator.api.TenantManager;
import com.jalvator.api.responses.GraphResponseModel;
import com.jalvator.callback.FacebookStatusCallback;
import com.jalvator.data.UserAccount;
import com.jalvator.event.FacebookMeRequestCompletedEvent;
import com.jalvator.feature.auth.socialAuth.facebook.config.FacebookAuthFeatureConfig;
import com.jalvator.task.SocialAuthTask;
import com.jalvator.task.V3SocialAuthTask;
import com.valvilio.core.auth.domain.SocialAuthFailedEvent;
import com.valvilio.core.auth.domain.SocialAuthSucceededEvent;
import com.jalvator.model.FacebookAuthModel;
import com.jalvator.presenter.EventPresenter;
import com.jalvator.view.FacebookAuthView;
import com.twotoasters.servos.util.otto.BusProvider;
import com.valvilio.corebase.utils.RxEventBus;

import rx.Subscription;

/**
 * The representation of the Facebook Auth (presenter).
 */
public class FacebookAuthPresenter extends EventPresenter
{
    public final FacebookAuthModel model;
    public final FacebookAuthView view;

    public FacebookAuthPresenter(FacebookAuthModel m, FacebookAuthView v)
    {
        model = m;
        view = v;
    }

    @Override
    public final void subscribeEvents()
    {
        // Each event type is tested in turn; a success event returns early after the model is
        // reset and signed out and the user details are fetched again.
        Subscription sSignIn = RxEventBus.toObservable().subscribe(event -> {
            if (event instanceof SocialAuthSucceededEvent)
            {
                //Social Login is completed
                model.setSocialLinked(false);
                model.reset();
                model.signOut();
                UserAccount.getInstance().fetchUserDetails();
                return;
            }

            // A failure only resets the model, then falls through to the remaining type checks.
            if (event instanceof SocialAuthFailedEvent)
            {
                model.reset();
            }

            // The SDK's log-in answered: its token fetches the member's profile, which goes to the
            // app's server; a cancelled or failed log-in cancels.
            if (event instanceof FacebookStatusCallback.FacebookSuccessCallbackEvent)
            {
                FacebookAuthFeatureConfig.INSTANCE.onAccessTokenReceived(((FacebookStatusCallback.FacebookSuccessCallbackEvent) event).loginResult.getAccessToken());
            }
            else if (event instanceof FacebookStatusCallback.FacebookCancelCallbackEvent || event instanceof FacebookStatusCallback.FacebookErrorCallbackEvent)
            {
                // Cancel and error both become the same cancelled event, so its listeners cannot
                // tell them apart.
                BusProvider.post(new FacebookAuthCancelledEvent());
            }
            else if (event instanceof FacebookMeRequestCompletedEvent)
            {
                onProfileReceived((FacebookMeRequestCompletedEvent) event);
            }
        });

        compositeSubscription.add(sSignIn);
    }

    private void onProfileReceived(FacebookMeRequestCompletedEvent event)
    {
        // A null response or a null JSON object gives a null member; otherwise the JSON is turned
        // back into text and parsed by Gson.
        GraphResponseModel member = event.response != null && event.response.getJSONObject() != null
                ? new Gson().fromJson(event.response.getJSONObject().toString(), GraphResponseModel.class) : null;
        if (member == null)
        {
            BusProvider.post(new FacebookAuthCancelledEvent());
        }
        else if (TenantManager.getInstance().supportsV3Api())
        {
            // The mode is converted by enum constant name, so valueOf throws
            // IllegalArgumentException if AuthActivity.AuthMode has no constant with that name.
            new V3SocialAuthTask(member, AuthActivity.AuthMode.valueOf(model.authMode.name())).execute();
        }
        else
        {
            // The legacy task takes the payload first and the mode second.
            new SocialAuthTask().beginServiceTask(member, model.authMode);
        }
    }

    /** The member closed Facebook's sign-in without signing in. */
    public static class FacebookAuthCancelledEvent {
    }
}
