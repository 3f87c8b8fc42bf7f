/*
 * Dialog model that inherits everything from BaseDialogModel and adds nothing of its own.
 */
package com.jalvator.feature.auth.biometric

import com.jalvator.model.BaseDialogModel

class FingerprintModel : BaseDialogModel()
