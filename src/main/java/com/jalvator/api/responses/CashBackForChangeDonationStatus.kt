/*
 * Gson model whose JSON "enabled" flag is held in the mutable isDonating.
 */
package com.jalvator.api.responses

import com.google.gson.annotations.SerializedName

data class CashBackForChangeDonationStatus(
    @SerializedName("enabled")
    var isDonating: Boolean
)
