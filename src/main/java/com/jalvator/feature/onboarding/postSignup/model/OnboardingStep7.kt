/*
 * Reads the string value of experiment "INT03" through the config's experiment service manager and
 * returns true only when it equals "INT03A"; any other value, including null, gives false.
 */
package com.jalvator.feature.onboarding.postSignup.model

import com.jalvator.feature.onboarding.config.PostSignUpOnboardingFeatureConfig

private object OnboardingStep7 : (PostSignUpOnboardingFeatureConfig) -> Boolean {
    override fun invoke(config: PostSignUpOnboardingFeatureConfig): Boolean {
        return  config.experimentServiceManager.getExperimentValue("INT03", String::class.java, true) == "INT03A"
    }
}
