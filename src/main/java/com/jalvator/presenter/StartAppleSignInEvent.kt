package com.jalvator.presenter

/**
 * Asks the Apple sign-in screen to open Apple's sign-in page.
 */
class StartAppleSignInEvent
