/*
 * Wraps the "data" object of a payment-methods response, which is nullable.
 */
package com.valvilio.paymentsettings.paymentMethods.model

import com.google.gson.annotations.SerializedName

data class PaymentMethodsResponseDTO(
    @SerializedName("data") val data: PaymentMethodsResponseData?
)
