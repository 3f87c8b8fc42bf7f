package com.jalvator.presenter

/**
 * Asks the open biometric set-up dialog to start the authentication screen over again.
 */
class RestartBiometricActivityEvent
