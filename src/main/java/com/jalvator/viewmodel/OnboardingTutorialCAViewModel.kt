/*
 * Loads the onboarding tutorial slides for the current region: the CA or UK text array, or the US
 * array for any other region. It then builds a matching array of drawable ids, one per slide
 * index. Both arrays are filled once, in init, from the StringProvider's resources.
 */
package com.jalvator.viewmodel

import androidx.lifecycle.ViewModel
import com.jalvator.R
import com.jalvator.api.responses.OnboardingData
import com.jalvator.app.util.provider.StringProvider
import com.jalvator.feature.onboarding.config.TutorialFeatureConfig
import com.jalvator.featureFlag.FeatureFlagManager
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.region.model.UKRegion

class OnboardingTutorialCAViewModel(stringProvider: StringProvider) : ViewModel() {
    /**
     * Not set anywhere in this class.
     */
    var hasLoaded: Boolean = false
    var tutorialTexts: Array<String> = arrayOf()
    var tutorialImageIds: Array<Int> = arrayOf()
    val tutorialFeatureConfig = TutorialFeatureConfig

    init {
        val tutorialTextArrayResourceId = if (tutorialFeatureConfig.region == CARegion.d) {
            R.array.tutorial_text_ca
        } else {
            if (tutorialFeatureConfig.region == UKRegion.d) {
                R.array.tutorial_text_uk
            } else {
                R.array.tutorial_text_us
            }
        }

        tutorialTexts = stringProvider.context.resources.getStringArray(tutorialTextArrayResourceId)
        val imageIds = arrayListOf<Int>()
        // Only indices 0 to 3 get an image, so with five texts tutorialImageIds holds four ids.
        for (i in tutorialTexts.indices) {
            when (i) {
                0 -> {
                    imageIds.add(R.drawable.ic_logo_rakuten)
                }
                1 -> {
                    imageIds.add(R.drawable.jalvator_tutorial_slide_2)
                }
                2 -> {
                    imageIds.add(R.drawable.jalvator_tutorial_slide_3)
                }
                3 -> {
                    imageIds.add(R.drawable.ic_cashback_dollar)
                }
            }
        }
        tutorialImageIds = imageIds.toTypedArray()
    }

    companion object {
        @JvmStatic
        fun getOnboardingData(): OnboardingData {
            // The cast throws if the config returned is null or is not an OnboardingData.
            return FeatureFlagManager.instance.getOnboardingConfig() as OnboardingData
        }
    }
}
