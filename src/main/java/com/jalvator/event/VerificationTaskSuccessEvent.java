/*
 * Reports a successful verification task; token stays null when the no-argument constructor is
 * used.
 */
package com.jalvator.event;

public class VerificationTaskSuccessEvent
{
	public String token;

	public VerificationTaskSuccessEvent()
	{
	}

	public VerificationTaskSuccessEvent(String token)
	{
		this.token = token;
	}
}
