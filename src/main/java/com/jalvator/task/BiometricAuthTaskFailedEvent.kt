/*
 * Event carrying a user-facing message when biometric authentication fails.
 */
package com.jalvator.task

class BiometricAuthTaskFailedEvent(val message: String)
