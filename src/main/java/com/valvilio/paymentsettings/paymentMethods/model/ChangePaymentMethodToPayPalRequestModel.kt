/*
 * Bundles ebtoken with a PayPalPaymentMethodRequestBody; either may be left out and defaults to
 * null.
 */
package com.valvilio.paymentsettings.paymentMethods.model

data class ChangePaymentMethodToPayPalRequestModel(
    val ebtoken: String? = null,
    val requestBody: PayPalPaymentMethodRequestBody? = null
)
