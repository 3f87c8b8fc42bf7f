/*
 * Returns the given Boolean as is; private, so only usable here.
 */
package com.jalvator.feature.onboarding.postSignup.model

private object OnboardingStep4 : (Boolean) -> Boolean {
    override fun invoke(value: Boolean): Boolean {
        return value
    }
}
