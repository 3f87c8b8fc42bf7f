/*
 * Pairs ebtoken with a PostalAddress; both are optional and default to null.
 */
package com.valvilio.paymentsettings.paymentMethods.model

data class ChangePaymentMethodToCheckRequestData(
    val ebtoken: String? = null,
    val postalAddress: PostalAddress? = null
)
