/*
 * Immutable value pairing an email and password string for biometric sign-in.
 */
package com.jalvator.data

data class BiometricCredentials(val email: String, val password: String)
