/*
 * Event class posted on RxEventBus when biometric login fails, carrying a nullable message.
 */
package com.jalvator.feature.auth.biometric

class BiometricAuthTaskFailedEvent(val message: String?)
