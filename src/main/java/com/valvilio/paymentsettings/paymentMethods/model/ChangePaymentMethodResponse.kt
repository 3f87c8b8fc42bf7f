/*
 * Wraps the JSON "data" object of a change-payment-method reply, which is nullable.
 */
package com.valvilio.paymentsettings.paymentMethods.model

import com.google.gson.annotations.SerializedName

data class ChangePaymentMethodResponse(
    @SerializedName("data") val data: ChangePaymentMethodResponseData?
)
