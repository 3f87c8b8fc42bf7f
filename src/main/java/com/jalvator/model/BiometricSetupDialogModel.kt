/*
 * Carries the email and password used by the biometric setup dialog.
 */
package com.jalvator.model

class BiometricSetupDialogModel(
    val email: String,
    val password: String
) : BaseDialogModel()
