/*
 * Holds the Amex entry of a payment-methods response; every field is nullable and defaults to
 * null, so absent JSON keys stay null.
 */
package com.valvilio.paymentsettings.paymentMethods.model

import com.google.gson.annotations.SerializedName

data class AmexDTO(

	@field:SerializedName("walletId")
	val walletId: String? = null,

	@field:SerializedName("switchedToAmexTs")
	val switchedToAmexTs: Long? = null,

	@field:SerializedName("preAmexPaymentMethod")
	val preAmexPaymentMethod: String? = null,

	@field:SerializedName("isDefault")
	val isDefault: Boolean? = null
)
