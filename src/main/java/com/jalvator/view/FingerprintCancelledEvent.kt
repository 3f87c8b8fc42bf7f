package com.jalvator.view

/**
 * Dispatches a message that the fingerprint flow was cancelled.
 */
class FingerprintCancelledEvent
