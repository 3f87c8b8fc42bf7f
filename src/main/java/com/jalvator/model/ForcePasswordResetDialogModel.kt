package com.jalvator.model

/**
 * The presenter checks these flags in order: defaultState, then emailReceived, then
 * emailNotReceived.
 */
class ForcePasswordResetDialogModel (
    val defaultState: Boolean,
    val emailReceived: Boolean,
    val emailNotReceived: Boolean
): BaseDialogModel() {
    companion object {
        /** The force password reset option that shows no reset dialog. */
        const val NONE_VALUE = "none"
    }
}
