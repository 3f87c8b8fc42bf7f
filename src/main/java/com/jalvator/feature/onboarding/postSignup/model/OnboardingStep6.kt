/*
 * Forwards to config.isStepSixEnabled() and returns the result typed as Any?, so callers must cast
 * it before use.
 */
package com.jalvator.feature.onboarding.postSignup.model

import com.jalvator.feature.onboarding.config.PostSignUpOnboardingFeatureConfig

private object OnboardingStep6 : (PostSignUpOnboardingFeatureConfig) -> Any? {
    override fun invoke(config: PostSignUpOnboardingFeatureConfig): Any? {
        return config.isStepSixEnabled()
    }
}
