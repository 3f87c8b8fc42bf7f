/*
 * File-private identity function on Booleans, returning its input unchanged.
 */
package com.jalvator.feature.onboarding.postSignup.model

private object OnboardingStep3 : (Boolean) -> Boolean {
    override fun invoke(value: Boolean): Boolean {
        return value
    }
}
