/*
 * Dialog model that carries an email and a password for fingerprint setup.
 */
package com.jalvator.model

class FingerprintSetupDialogModel(val email: String, val password: String) : BaseDialogModel()
