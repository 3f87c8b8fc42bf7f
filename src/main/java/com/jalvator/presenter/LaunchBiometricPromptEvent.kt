/*
 * Event data carrying the email and password for a biometric prompt.
 */
package com.jalvator.presenter

class LaunchBiometricPromptEvent (
    val email: String,
    val password: String
)
