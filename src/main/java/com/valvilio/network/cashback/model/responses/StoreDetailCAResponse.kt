/*
 * Canadian store detail that Gson fills and that exposes the base class's properties. Conditions
 * come in a separate JSON shape and are converted when read, and device flags come from a nested
 * app-attributes object.
 */
package com.valvilio.network.cashback.model.responses

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class StoreDetailCAResponse : StoreDetailResponse() {
    /**
     * Each read of conditions builds a new RewardConditions from this object, and it is null when
     * the key is absent.
     */
    @SerializedName("conditions")
    private var conditionsFEC: RewardConditionsFEC? = null

    @SerializedName("attributes")
    private var attributesCanada: AttributesCanada? = null

    @SerializedName("appAttributes")
    private var appAttributes: AppAttributes? = null

    override val attributes: Attributes?
        get() = attributesCanada

    override val conditions: RewardConditions?
        get() = conditionsFEC?.toRewardConditions()

    /**
     * ICB and in-store are always false for this response, whatever the JSON holds.
     */
    override val isIcbEnabled: Boolean
        get() = false

    override val isInStoreEnabled: Boolean
        get() = false

    override val isMobileEnabled: Boolean
        get() = appAttributes?.isMobileEnabled ?: false

    override val isTabletEnabled: Boolean
        get() = appAttributes?.isTabletEnabled ?: false

    /**
     * Both trackable properties read the same tracksOnAndroid flag, so phone and tablet tracking
     * always match.
     */
    override val isTrackablePhone: Boolean
        get() = appAttributes?.isTrackable ?: false

    override val isTrackableTablet: Boolean
        get() = appAttributes?.isTrackable ?: false

    /**
     * Fields start as false, so any key missing from the JSON reads as disabled.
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
     * The JSON keys are "Reward" and "Non Reward", the second with a space.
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
