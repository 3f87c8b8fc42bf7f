package com.jalvator.model

import com.jalvator.task.V3BiometricAuthTask

/**
 * Dialog model with no state beyond BaseDialogModel.
 */
class FingerprintModel: BaseDialogModel() {

    /** Checks the credentials the fingerprint unlocked at the server, as a biometric sign-in. */
    fun verify(email: String, password: String) {
        V3BiometricAuthTask(email, password).execute()
    }
}
