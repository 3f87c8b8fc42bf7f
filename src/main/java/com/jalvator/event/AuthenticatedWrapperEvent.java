/*
 * Wraps a Serializable event with a request code. forceReAuth is always false, as the only
 * constructor sets it that way.
 */
package com.jalvator.event;

import java.io.Serializable;

public class AuthenticatedWrapperEvent
{
	public AuthenticatedWrapperEvent(Serializable actualEvent, int requestCode)
	{
		this.payload = actualEvent;
		this.forceReAuth = false;
		this.requestCode = requestCode;
	}

	public final Serializable payload;
	public final boolean forceReAuth;
	public final int requestCode;
}
