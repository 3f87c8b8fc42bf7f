/*
 * Turns a Facebook Graph profile, a Google member or an Apple member into one Gson-serialized
 * social sign-in body, setting a provider tag in platform and a new EventingInfoParams each time.
 * The Facebook path reads its token from AccessToken.getCurrentAccessToken(), so socialToken is
 * null when no Facebook session is current, while the Google path sends the server auth code.
 */
package com.jalvator.api.params

import android.os.Parcelable
import com.jalvator.R
import com.jalvator.api.model.GoogleMember
import com.jalvator.api.responses.GraphResponseModel
import com.jalvator.util.StringHelper
import com.facebook.AccessToken
import com.google.gson.annotations.SerializedName
import com.valvilio.feature_apple_auth.models.responses.apple.AppleMember
import kotlinx.parcelize.Parcelize

/**
 * Only socialMemberEmail can be read from outside, but Gson still writes the private fields under
 * their SerializedName keys, and Parcelize writes all eight fields to a Parcel.
 */
@Parcelize
data class SocialAuthParamsFEC(
    @SerializedName("socialMemberEmail") val socialMemberEmail: String?,
    @SerializedName("socialMemberId") private val socialMemberId: String?,
    @SerializedName("socialToken") private val socialToken: String?,
    @SerializedName("firstName") private val firstName: String?,
    @SerializedName("lastName") private val lastName: String?,
    @SerializedName("platform") private val platform: String,
    @SerializedName("userSource") private val userSource: String?,
    @SerializedName("eventInfo") private val eventingInfoParams: EventingInfoParams
) : Parcelable {

    // Populate SocialAuthParams regardless of the social flow/provider for facebook it's {platform: 'facebook', socialToken: 'token', socialMemberId: id, socialMemberEmail: 'emailAddress'}.
    constructor(graphResponseModel: GraphResponseModel) : this(
        graphResponseModel.email,
        graphResponseModel.id,
        AccessToken.getCurrentAccessToken()?.token,
        graphResponseModel.firstName,
        graphResponseModel.lastName,
        FACEBOOK,
        StringHelper.getString(R.string.signup_user_source_facebook),
        EventingInfoParams()
    )

    /**
     * Apple supplies only its grant code, which is sent as socialToken; email, id, names and
     * userSource stay null.
     */
    constructor(appleMember: AppleMember) : this(
        socialMemberEmail = null,
        socialMemberId = null,
        socialToken = appleMember.grantCode,
        firstName = null,
        lastName = null,
        platform = APPLE,
        userSource = null,
        eventingInfoParams = EventingInfoParams()
    )

    // Populate SocialAuthParams regardless of the social flow/provider for google it's {platform: 'google', socialToken: 'token' socialMemberId: id, socialMemberEmail: 'emailAddress'}.
    constructor(googleMember: GoogleMember) : this(
        googleMember.emailAddress,
        googleMember.id,
        googleMember.serverAuthCode,
        googleMember.firstName,
        googleMember.lastName,
        GOOGLE,
        StringHelper.getString(R.string.signup_user_source_google),
        EventingInfoParams()
    )

    /**
     * These platform tags are sent exactly as written, and Apple is capitalized while the other
     * two are lowercase.
     */
    companion object {
        private const val FACEBOOK = "facebook"
        private const val APPLE = "Apple"
        private const val GOOGLE = "google"
    }
}
