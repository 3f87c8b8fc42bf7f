package com.jalvator.util.managers

import com.jalvator.rx.StickyAction

/**
 * One process-wide holder, so all callers share the same stickyAction.
 */
object OnboardingManager {

    /** Sticky action of the onboarding flow */
    val stickyAction = StickyAction<Any>()
}
