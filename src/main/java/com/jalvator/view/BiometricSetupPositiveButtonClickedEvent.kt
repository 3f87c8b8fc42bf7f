/*
 * An empty marker class whose type alone carries the event.
 */
package com.jalvator.view

class BiometricSetupPositiveButtonClickedEvent
