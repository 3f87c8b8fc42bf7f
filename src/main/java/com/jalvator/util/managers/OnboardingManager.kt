package com.jalvator.util.managers

import com.jalvator.rx.StickyAction
import rx.Observable
import rx.subjects.PublishSubject

/**
 * One process-wide holder, so all callers share the same stickyAction.
 */
object OnboardingManager {

    /** Sticky action of the onboarding flow */
    val stickyAction = StickyAction<Any>()

    /** The tutorial was shown (kept for observers that subscribe later). */
    val tutorialShownAction = StickyAction<Boolean>()

    private val signupSelected = PublishSubject.create<Boolean>()
    private val loginSelected = PublishSubject.create<Boolean>()

    /** Starts a new onboarding flow: the last sticky action is forgotten. */
    fun reset() {
        stickyAction.clear()
    }

    fun onTutorialShown() {
        tutorialShownAction.emit(true)
    }

    /** The member chose to sign up during onboarding (true: from a referral); nothing reports it yet. */
    fun getSignupSelectedObservable(): Observable<Boolean> = signupSelected.asObservable()

    /** The member chose to log in during onboarding (true: from a referral); nothing reports it yet. */
    fun getLoginSelectedObservable(): Observable<Boolean> = loginSelected.asObservable()
}
