/*
 * Gson model of one contribution entry; the JSON "paymentDate" key is read into paymentPeriod.
 */
package com.jalvator.api.responses

import com.google.gson.annotations.SerializedName

data class CashBackForChangeContribution(
    @SerializedName("totalAmount")
    val totalAmount: String,
    @SerializedName("totalPaidMembers")
    val totalPaidMembers: Double,
    @SerializedName("paymentDate")
    val paymentPeriod: String
)
