/*
 * Read-only view of a store's attribute block shared by regional implementations. shipsToTenant
 * returns a string that implementations fill from the SHIPPING constants.
 */
package com.valvilio.network.cashback.model.responses

interface Attributes {
    companion object {
        const val DUTY_FEE_NO = "No"
        const val DUTY_FEE_INCLUDED = "Included"
        /**
         * The duty constants and SHIPPING_NO share the text "No", so comparing against one also
         * matches the other.
         */
        const val DUTY_FEE_MAYBE: String = "Duty may be charged"
        const val DUTY_FEE_NOT_INCLUDED = "Not Included"
        const val DUTY_FEE_DOORSTEP: String = "doorstep"
        const val SHIPPING_YES = "Yes"
        const val SHIPPING_NO = "No"
        const val SHIPPING_THIRD_PARTY: String = "Via 3rd party"
        const val CURRENCY_CODE_US = "1"
        const val CURRENCY_CODE_CANADIAN = "5"
    }

    fun getDescriptionParameter(): String?
    fun getDutyInformation(): String?
    fun getPrimaryCurrencyType(): String?
    fun getSecondaryCurrencyType(): String?
    fun shipsToTenant(): String?
    fun showExclusiveStore(): Boolean
    fun showLocalMerchant(): Boolean
}
