/*
 * An empty event class whose type alone carries the signal.
 */
package com.jalvator.fragment

class SwitchToDashFragmentEvent
