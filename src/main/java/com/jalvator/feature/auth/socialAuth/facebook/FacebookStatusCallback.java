/*
 * Turns each of the three Facebook SDK log-in outcomes into its own event type on RxEventBus, so
 * any subscriber can react without holding this callback.
 */
package com.jalvator.feature.auth.socialAuth.facebook;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.valvilio.corebase.utils.RxEventBus;

/**
 * Intercepts callbacks received from the Facebook SDK.
 * All we want is post an event to event bus to listen app wide
 */
public class FacebookStatusCallback implements FacebookCallback<LoginResult>
{
    @Override
    public final void onSuccess(LoginResult loginResult)
    {
        FacebookSuccessCallbackEvent event = new FacebookSuccessCallbackEvent();
        // The SDK's LoginResult travels in the event so a subscriber can read the access token.
        event.loginResult = loginResult;
        RxEventBus.post(event);
    }

    public static final class FacebookSuccessCallbackEvent
    {
        public LoginResult loginResult;
    }

    @Override
    public final void onCancel()
    {
        // Carries no data; a cancel is signalled by the event type alone.
        RxEventBus.post(new FacebookCancelCallbackEvent());
    }

    public static class FacebookCancelCallbackEvent
    {}

    @Override
    public final void onError(FacebookException error)
    {
        FacebookErrorCallbackEvent event = new FacebookErrorCallbackEvent();
        // The exception travels with the event for subscribers that want the cause.
        event.error = error;
        RxEventBus.post(event);
    }

    public static final class FacebookErrorCallbackEvent
    {
        public FacebookException error;
    }
}
