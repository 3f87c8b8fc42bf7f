/*
 * Canadian attribute block filled by Gson from the "attributes" key. Boolean flags are turned into
 * the shared interface's forms, and an absent flag falls back to a default rather than null.
 */
package com.valvilio.network.cashback.model.responses

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AttributesCanada : Attributes, Serializable {
    @SerializedName("descriptionParameter")
    private var descriptionParameter: String? = null

    @SerializedName("shipsToCanada")
    private var shipsToCanada: Boolean? = null

    /**
     * Filled from the "chargesDutyFees" key, not from a key named after the field.
     */
    @SerializedName("chargesDutyFees")
    private var dutyInformation: String? = null

    @SerializedName("exclusiveToCanada")
    private var exclusiveToCanada: Boolean? = null

    @SerializedName("localMerchant")
    private var localMerchant: Boolean? = null

    @SerializedName("primaryCurrencyType")
    private var primaryCurrencyType: String? = null

    @SerializedName("secondaryCurrencyType")
    private var secondaryCurrencyType: String? = null
    override fun getDescriptionParameter(): String? = descriptionParameter

    override fun getDutyInformation(): String? = dutyInformation

    override fun getPrimaryCurrencyType(): String? = primaryCurrencyType

    override fun getSecondaryCurrencyType(): String? = secondaryCurrencyType

    /**
     * Null stays null; true gives SHIPPING_YES and false gives SHIPPING_NO.
     */
    override fun shipsToTenant(): String? {
        return shipsToCanada?.let { if (it == true) Attributes.SHIPPING_YES else Attributes.SHIPPING_NO }
    }

    override fun showExclusiveStore(): Boolean {
        // An absent key leaves null here, which reads as false.
        return exclusiveToCanada ?: false
    }

    override fun showLocalMerchant(): Boolean {
        return localMerchant ?: false
    }
}
