/*
 * Turns each Facebook login callback into a matching event posted on RxEventBus, so subscribers
 * handle the outcome away from the login call. Success carries the LoginResult, error carries the
 * exception, and cancel carries nothing. The three handlers are final, so a subclass cannot change
 * what gets posted.
 */
package com.jalvator.callback;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.valvilio.corebase.utils.RxEventBus;

public class FacebookStatusCallback implements FacebookCallback<LoginResult>
{
	@Override
	public final void onError(FacebookException exception)
	{
		// The event's fields are set before posting, so subscribers never see them empty.
		FacebookErrorCallbackEvent event = new FacebookErrorCallbackEvent();
		event.exception = exception;
		RxEventBus.post(event);
	}

	@Override
	public final void onCancel()
	{
		RxEventBus.post(new FacebookCancelCallbackEvent());
	}

	@Override
	public final void onSuccess(LoginResult loginResult)
	{
		FacebookSuccessCallbackEvent event = new FacebookSuccessCallbackEvent();
		event.loginResult = loginResult;
		RxEventBus.post(event);
	}

	public static final class FacebookSuccessCallbackEvent
	{
		public LoginResult loginResult;
	}

	public static final class FacebookErrorCallbackEvent
	{
		public FacebookException exception;
	}

	public static class FacebookCancelCallbackEvent //This does not need to maintain state
	{
	}
}
