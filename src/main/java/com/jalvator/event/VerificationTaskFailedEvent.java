/*
 * Reports a failed verification task with an error message fixed at construction.
 */
package com.jalvator.event;

public class VerificationTaskFailedEvent
{
	public final String errorMessage;

	public VerificationTaskFailedEvent(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}
}
