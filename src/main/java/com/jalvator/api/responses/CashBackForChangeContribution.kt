package com.jalvator.api.responses

import com.google.gson.annotations.SerializedName

/**
 * Gson fills each property from the key in its annotation, so renaming a property leaves parsing
 * unchanged.
 */
data class CashBackForChangeContribution(
    // The JSON keys do not match the property names
    @SerializedName("charity")
    val totalAmount: String,
    @SerializedName("totalAmount")
    val totalPaidMembers: Double,
    @SerializedName("paymentDate")
    val paymentPeriod: String
)
