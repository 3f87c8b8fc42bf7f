/*
 * Marker event with no fields, signalling that the password reset dialog should open.
 */
package com.jalvator.event

class LaunchPasswordResetDialogEvent
