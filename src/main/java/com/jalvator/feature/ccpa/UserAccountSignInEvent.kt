package com.jalvator.feature.ccpa

/** The member signed in to a full account; the shell account page closes on it. */
class UserAccountSignInEvent
