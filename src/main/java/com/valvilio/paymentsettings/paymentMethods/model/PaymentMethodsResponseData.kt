/*
 * Groups the check, paypal and amex entries, each nullable, so a method missing from the response
 * comes back as null.
 */
package com.valvilio.paymentsettings.paymentMethods.model

import com.google.gson.annotations.SerializedName

data class PaymentMethodsResponseData(
    @SerializedName("check") val check: CheckDTO?,
    @SerializedName("paypal") val paypal: PaypalDTO?,
    @SerializedName("amex") val amex: AmexDTO?,
)
