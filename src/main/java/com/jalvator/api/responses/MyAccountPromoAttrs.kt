package com.jalvator.api.responses

import com.google.gson.annotations.SerializedName

/**
 * Promo card value class holding all static properties
 */
data class MyAccountPromoAttrs(
    @SerializedName("title")
    val title: String,
    @SerializedName("desktop_copy")
    val desktopSubTitle: String,
    @SerializedName("mobile_copy")
    val subTitle: String,
    @SerializedName("desktop_image")
    val desktopImageUrl: String,
    @SerializedName("mweb_image")
    val mwebImageUrl: String,
    @SerializedName("app_image")
    val imageUrl: String,
    @SerializedName("hex_code")
    val backgroundColorHexCode: String,
    @SerializedName("mpl_id")
    val mplId: Int,
    @SerializedName("header")
    val header: String
)
