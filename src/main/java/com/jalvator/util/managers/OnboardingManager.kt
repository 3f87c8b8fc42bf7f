package com.jalvator.util.managers

import com.jalvator.rx.StickyAction

/**
 * One process-wide holder, so all callers share the same stickyAction.
 */
object OnboardingManager {

    /** Sticky action of the onboarding flow */
    val stickyAction = StickyAction<Any>()

    /** Starts a new onboarding flow: the last sticky action is forgotten. */
    fun reset() {
        stickyAction.clear()
    }
}
