/*
 * An event with no data; being Serializable, it fits AuthenticatedWrapperEvent's payload.
 */
package com.jalvator.event;

import java.io.Serializable;

public class AuthSuccessEvent implements Serializable
{
	public AuthSuccessEvent()
	{
	}
}
