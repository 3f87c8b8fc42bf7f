/*
 * File-private function object that ignores its Boolean input and always returns false.
 */
package com.jalvator.feature.onboarding.postSignup.model

private object OnboardingStep2 : (Boolean) -> Boolean {
    override fun invoke(value: Boolean): Boolean {
        return false
    }
}
