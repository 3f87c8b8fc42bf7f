/*
 * File-private identity function: true stays true, false stays false.
 */
package com.jalvator.feature.onboarding.postSignup.model

private object OnboardingStep8 : (Boolean) -> Boolean {
    override fun invoke(value: Boolean): Boolean {
        return value
    }
}
