/*
 * A store detail variant that reads its channel flags and conditions directly from JSON and works
 * out phone and tablet tracking from a nested "android" object. It reports no attributes.
 */
package com.valvilio.network.cashback.model.responses

import com.google.gson.annotations.SerializedName

class StoreDetailUSResponse : StoreDetailResponse() {

    @SerializedName("trackable")
    private var trackable : Trackable? = null

    override val attributes: Attributes?
        get() = null


    /**
     * Gives false whenever trackable or its android settings are missing, so an absent block means
     * not trackable.
     */
    override val isTrackablePhone: Boolean
        get() {
            return trackable?.deviceSettings?.isPhoneEnabled ?: false
        }

    override val isTrackableTablet: Boolean
        get() {
            return trackable?.deviceSettings?.isTabletEnabled ?: false
        }


    /**
     * The defaults of false or null hold when the JSON lacks the key.
     */
    @SerializedName("inStoreEnabled")
    override val isInStoreEnabled: Boolean = false
    @SerializedName("mobileEnabled")
    override val isMobileEnabled: Boolean = false
    @SerializedName("tabletEnabled")
    override val isTabletEnabled: Boolean = false
    @SerializedName("icbEnabled")
    override val isIcbEnabled: Boolean = false
    @SerializedName("conditions")
    override val conditions: RewardConditions? = null

    class Trackable {
        @SerializedName("android")
        var deviceSettings : DeviceSettings? = null
    }
}
