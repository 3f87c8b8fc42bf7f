/*
 * Empty marker class that V3ForcePasswordResetTask posts on RxEventBus when the reset succeeds.
 */
package com.jalvator.feature.onboarding.task

class ForcePasswordResetSuccessEvent
