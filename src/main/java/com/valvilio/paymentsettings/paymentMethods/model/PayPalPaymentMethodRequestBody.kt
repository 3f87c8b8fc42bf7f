/*
 * Serializes to the JSON keys code, verifyAccount and postalAddress, and all three must be given
 * as non-null constructor arguments.
 */
package com.valvilio.paymentsettings.paymentMethods.model

import com.google.gson.annotations.SerializedName

data class PayPalPaymentMethodRequestBody(
    @SerializedName("code") val code: String,
    @SerializedName("verifyAccount") val verifyAccount: Boolean,
    @SerializedName("postalAddress") val postalAddress: PostalAddress
)
