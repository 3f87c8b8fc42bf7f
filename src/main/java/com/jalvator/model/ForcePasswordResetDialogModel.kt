package com.jalvator.model

/**
 * The presenter checks these flags in order: defaultState, then emailReceived, then
 * emailNotReceived.
 */
class ForcePasswordResetDialogModel (
    val defaultState: Boolean,
    val emailReceived: Boolean,
    val emailNotReceived: Boolean
): BaseDialogModel()
