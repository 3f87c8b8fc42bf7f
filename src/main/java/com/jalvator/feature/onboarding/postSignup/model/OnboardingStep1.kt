/*
 * Predicate over the onboarding config that ignores its argument and always returns false; being
 * private, it is visible only inside this file.
 */
package com.jalvator.feature.onboarding.postSignup.model

import com.jalvator.feature.onboarding.config.PostSignUpOnboardingFeatureConfig

private object OnboardingStep1 : (PostSignUpOnboardingFeatureConfig) -> Boolean {
    override fun invoke(config: PostSignUpOnboardingFeatureConfig): Boolean {
        return false
    }
}
