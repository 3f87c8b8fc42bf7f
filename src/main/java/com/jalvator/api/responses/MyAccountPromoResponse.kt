/*
 * Gson-mapped promo entry that pairs a code, a merchant id and start and end dates, kept as raw
 * strings, with its display attributes.
 */
package com.jalvator.api.responses

import com.google.gson.annotations.SerializedName

data class MyAccountPromoResponse(
    @SerializedName("code")
    val promoCode: String,
    @SerializedName("start_date")
    val startDate: String,
    @SerializedName("end_date")
    val endDate: String,
    @SerializedName("merchant_id")
    val merchantId: Int,
    @SerializedName("attrs")
    val attrs: MyAccountPromoAttrs
)
