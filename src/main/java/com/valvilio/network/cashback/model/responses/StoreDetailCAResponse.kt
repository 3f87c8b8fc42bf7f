package com.valvilio.network.cashback.model.responses

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class StoreDetailCAResponse : StoreDetailResponse() {
    @SerializedName("conditions")
    private var conditions: RewardConditionsFEC? = null

    @SerializedName("attributes")
    private var attributes: AttributesCanada? = null

    @SerializedName("appAttributes")
    private var appAttributes: AppAttributes? = null

    override fun getAttributes(): Attributes? {
        return attributes
    }

    /**
     * Builds a new RewardConditions on each call; null when conditions are absent.
     */
    override fun getConditions(): RewardConditions? {
        return conditions?.toRewardConditions()
    }

    /**
     * ICB and in-store are always off for this response type.
     */
    override fun isIcbEnabled(): Boolean {
        return false
    }

    override fun isInStoreEnabled(): Boolean {
        return false
    }

    override fun isMobileEnabled(): Boolean {
        return appAttributes?.isMobileEnabled ?: false
    }

    override fun isTabletEnabled(): Boolean {
        return appAttributes?.isTabletEnabled ?: false
    }

    /**
     * Phone and tablet trackability both read the single tracksOnAndroid flag, so they always
     * agree.
     */
    override fun isTrackablePhone(): Boolean {
        return appAttributes?.isTrackable ?: false
    }

    override fun isTrackableTablet(): Boolean {
        return appAttributes?.isTrackable ?: false
    }

    /**
     * Missing keys leave these flags false.
     */
    class AppAttributes : Serializable {
        @SerializedName("mobileEnabled")
        var isMobileEnabled = false

        @SerializedName("tabletEnabled")
        var isTabletEnabled = false

        @SerializedName("tracksOnAndroid")
        var isTrackable = false
    }

    /**
     * The JSON keys are literally "Reward" and "Non Reward", capitalised and with a space.
     */
    data class RewardConditionsFEC(
        @SerializedName("Reward") val rewardFEC: String? = null,
        @SerializedName("Non Reward") val nonRewardFEC: String? = null
    ) : Serializable {
        fun toRewardConditions(): RewardConditions {
            return RewardConditions(rewardFEC, nonRewardFEC)
        }
    }
}
