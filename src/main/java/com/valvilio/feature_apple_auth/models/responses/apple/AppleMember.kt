/*
 * A parcelable model that Gson fills from the success JSON; keys absent from the payload stay
 * null, and idToken and state are private, unlike the code, email and name fields.
 */
package com.valvilio.feature_apple_auth.models.responses.apple

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AppleMember(
    @SerializedName("code")
    val grantCode: String?,
    @SerializedName("id_token")
    private val idToken: String?,
    @SerializedName("state")
    private val state: String?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("firstName")
    val firstName: String?,
    @SerializedName("lastName")
    val lastName: String?
) : Parcelable
