/*
 * Carries the data of a change-payment-method reply and can say whether a token came back.
 */
package com.valvilio.paymentsettings.paymentMethods.model

import com.google.gson.annotations.SerializedName

data class ChangePaymentMethodResponseData(
    @SerializedName("uniqueToken") val uniqueToken: String,
    @SerializedName("sentBy") val sentBy: String,
    @SerializedName("message") val message: String
) {
    /**
     * Returns false for an empty or whitespace-only token, since isNotBlank rejects both.
     */
    fun hasUniqueToken(): Boolean {
        return uniqueToken.isNotBlank()
    }
}
