package com.jalvator.view

/**
 * Dispatches a message when the Fingerprint dialog's positive button is clicked.
 */
class FingerprintSetupPositiveButtonClickedEvent
