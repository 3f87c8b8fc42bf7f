package com.jalvator.util

import com.jalvator.experimentService.ExperimentServiceManager
import javax.inject.Inject

/**
 * The app's long-running experiments on sharing, the dash carousel, onboarding and personalised
 * recommendations. Their answers are the experiment service's flag values, fetched per member;
 * an experiment the service did not answer reads as switched off.
 */
class ApptimizeHelper @Inject constructor() {

    /** The experiment service has answered for this member. */
    fun isEnabled(): Boolean = ExperimentServiceManager.hasExperiments()

    fun isUserFeatureExperimentEnabled(): Boolean = flag(KEY_USER_FEATURE)

    fun isReferralShareUrlEnabled(): Boolean = flag(KEY_REFERRAL_SHARE_URL)

    fun isPersonalizedRecommendationEnabled(): Boolean = flag(KEY_PERSONALIZED_RECOMMENDATION)

    fun isCarouselAutoRotateDisabled(): Boolean = flag(KEY_CAROUSEL_AUTO_ROTATE_DISABLED)

    /** The share link to use instead of the server's; null keeps the server's. */
    fun getTafShareLink(): String? = text(KEY_TAF_SHARE_LINK)

    fun getTafShareBody(): String? = text(KEY_TAF_SHARE_BODY)

    /** The onboarding favourites variation, "A" or "B"; null when the member gets none. */
    fun getOnboardingFavoritesType(): String? = text(KEY_ONBOARDING_FAVORITES_TYPE)

    val titleOverride: String?
        get() = text(KEY_REFER_A_FRIEND_TITLE)

    val subtitleOverride: String?
        get() = text(KEY_REFER_A_FRIEND_SUBTITLE)

    private fun flag(key: String): Boolean = ExperimentServiceManager.getFlagValue(Boolean::class.javaObjectType, key) == true

    private fun text(key: String): String? = ExperimentServiceManager.getFlagValue(String::class.java, key)

    companion object {
        const val KEY_USER_FEATURE = "user-feature-experiment-enabled"
        const val KEY_REFERRAL_SHARE_URL = "referral-share-url-enabled"
        const val KEY_PERSONALIZED_RECOMMENDATION = "personalized-recommendation-enabled"
        const val KEY_CAROUSEL_AUTO_ROTATE_DISABLED = "carousel-auto-rotate-disabled"
        const val KEY_TAF_SHARE_LINK = "taf-share-link"
        const val KEY_TAF_SHARE_BODY = "taf-share-body"
        const val KEY_ONBOARDING_FAVORITES_TYPE = "onboarding-favorites-type"
        const val KEY_REFER_A_FRIEND_TITLE = "refer-a-friend-title"
        const val KEY_REFER_A_FRIEND_SUBTITLE = "refer-a-friend-subtitle"

        private val instance = ApptimizeHelper()

        @JvmStatic
        fun getInstance(): ApptimizeHelper = instance
    }
}
