package com.valvilio.paymentsettings.paymentMethods.model

import com.google.gson.annotations.SerializedName

/**
 * PayPal Auth Response with properties related to authorization
 */
data class PayPalOAuthUrlResponseData(
    @SerializedName("paypalOauthUrl") val payPalOAuthUrl: String,
    @SerializedName("callbackUrl") val callBackUrl: String
)
