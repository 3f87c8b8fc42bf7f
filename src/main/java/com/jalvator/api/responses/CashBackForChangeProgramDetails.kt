/*
 * Gson model of program totals, where totalAmount arrives as a number and the member count as an
 * Int.
 */
package com.jalvator.api.responses

import com.google.gson.annotations.SerializedName

data class CashBackForChangeProgramDetails(
    @SerializedName("totalAmount")
    val totalAmount: Double,
    @SerializedName("totalPaidMembers")
    val totalPaidMembers: Int,
    @SerializedName("paymentPeriod")
    val paymentPeriod: String
)
