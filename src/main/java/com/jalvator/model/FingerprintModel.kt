package com.jalvator.model

/**
 * Dialog model with no state beyond BaseDialogModel.
 */
class FingerprintModel: BaseDialogModel()
