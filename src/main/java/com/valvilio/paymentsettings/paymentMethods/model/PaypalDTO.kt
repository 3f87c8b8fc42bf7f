package com.valvilio.paymentsettings.paymentMethods.model

import com.google.gson.annotations.SerializedName

/**
 * The member's PayPal payment method: the account's email and whether it is the default method.
 */
data class PaypalDTO(
	@field:SerializedName("email")
	val email: String? = null,

	@field:SerializedName("isDefault")
	val isDefault: Boolean? = null
)
