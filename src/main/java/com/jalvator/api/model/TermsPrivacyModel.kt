package com.jalvator.api.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Terms and privacy policy the member has to accept: their id and the pages that show them (none:
 * the tenant's own pages).
 */
@Parcelize
data class TermsPrivacyModel(
    @SerializedName("id") val id: Int?,
    @SerializedName("termsUrl") val termsUrl: String?,
    @SerializedName("privacyUrl") val privacyUrl: String?
) : Parcelable
