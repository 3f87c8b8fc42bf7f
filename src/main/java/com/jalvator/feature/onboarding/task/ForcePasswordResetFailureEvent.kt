/*
 * Empty marker class that V3ForcePasswordResetTask posts on RxEventBus when the reset fails.
 */
package com.jalvator.feature.onboarding.task

class ForcePasswordResetFailureEvent
