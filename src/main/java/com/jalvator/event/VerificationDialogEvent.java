/*
 * Tells receivers whether to show a verification dialog and passes Serializable data along with
 * it.
 */
package com.jalvator.event;

import java.io.Serializable;

public class VerificationDialogEvent
{
	public boolean showDialog;
	public Serializable data;
}
