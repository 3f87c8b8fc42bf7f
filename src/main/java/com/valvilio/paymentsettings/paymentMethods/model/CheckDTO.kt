/*
 * Describes the check payment method's name and mailing address as read from JSON, with each key
 * named by its @field:SerializedName annotation.
 */
package com.valvilio.paymentsettings.paymentMethods.model

import com.google.gson.annotations.SerializedName

/**
 * All fourteen properties are nullable and default to null, so any key missing from the payload
 * stays null; callers must null-check isDefault and isValidPostalAddress rather than treat null as
 * false.
 */
data class CheckDTO(

	@field:SerializedName("firstName")
	val firstName: String? = null,

	@field:SerializedName("lastName")
	val lastName: String? = null,

	@field:SerializedName("address1")
	val address1: String? = null,

	@field:SerializedName("address2")
	val address2: String? = null,

	@field:SerializedName("city")
	val city: String? = null,

	@field:SerializedName("postalCode")
	val postalCode: String? = null,

	@field:SerializedName("regionId")
	val regionId: String? = null,

	@field:SerializedName("isDefault")
	val isDefault: Boolean? = null,

	@field:SerializedName("country")
	val country: String? = null,

	@field:SerializedName("countryCode")
	val countryCode: String? = null,

	@field:SerializedName("stateCode")
	val stateCode: String? = null,

	@field:SerializedName("shippingBarcode")
	val shippingBarcode: String? = null,

	@field:SerializedName("recordType")
	val recordType: String? = null,

	@field:SerializedName("isValidPostalAddress")
	val isValidPostalAddress: Boolean? = null
)
