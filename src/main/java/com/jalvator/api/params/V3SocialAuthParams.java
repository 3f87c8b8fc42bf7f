/*
 * Builds the V3 social auth body, with one constructor for each provider: Facebook, Google, Apple
 * and Naver. Each runs the base constructor first, then copies the email and names and sets its
 * provider string. Facebook and Naver send an access token in "socialAccessToken", while Google
 * and Apple send a one-time code in "code".
 */
package com.jalvator.api.params;

import androidx.annotation.NonNull;

import com.jalvator.api.model.GoogleMember;
import com.jalvator.api.model.NaverMember;
import com.jalvator.api.responses.GraphResponseModel;
import com.jalvator.util.SharedPreferencesHelper;
import com.facebook.AccessToken;
import com.google.gson.annotations.SerializedName;
import com.valvilio.feature_apple_auth.models.responses.apple.AppleMember;

public class V3SocialAuthParams extends V3BaseAuthParams {

    @SerializedName("socialMemberId")
    private String socialMemberId;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("code")
    private String securityCode;
    @SerializedName("provider")
    private String provider;
    @SerializedName("socialAccessToken")
    private String socialAccessToken;

    public V3SocialAuthParams(@NonNull GraphResponseModel graphResponseModel, String flow, String bonusId) {
        super(flow, bonusId);
        this.emailAddress = graphResponseModel.getEmail();
        this.socialMemberId = graphResponseModel.getId();
        this.firstName = graphResponseModel.getFirstName();
        this.lastName = graphResponseModel.getLastName();
        // Overwrites the referrer set by the base constructor with a new read of the same stored
        // preference.
        this.referrer = SharedPreferencesHelper.getReferrer();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // With no current Facebook login, socialAccessToken stays null.
        if (accessToken != null) {
            this.socialAccessToken = accessToken.getToken();
        }
        this.provider = "facebook";
    }

    public V3SocialAuthParams(@NonNull GoogleMember googleMember, String flow, String bonusId) {
        super(flow, bonusId);
        this.emailAddress = googleMember.getEmailAddress();
        this.socialMemberId = googleMember.getId();
        this.firstName = googleMember.getFirstName();
        this.lastName = googleMember.getLastName();
        // Google's server auth code is sent in the "code" field.
        this.securityCode = googleMember.getServerAuthCode();
        this.provider = "google";
    }

    /**
     * Apple sets no socialMemberId, so that field stays null.
     */
    public V3SocialAuthParams(@NonNull AppleMember appleMember, String flow, String bonusId) {
        super(flow, bonusId);
        this.emailAddress = appleMember.getEmail();
        this.firstName = appleMember.getFirstName();
        this.lastName = appleMember.getLastName();
        // The Apple grant code takes the same "code" slot as Google's server auth code.
        this.securityCode = appleMember.getGrantCode();
        this.provider = "apple";
    }

    /**
     * Naver sends its access token as the social access token.
     */
    public V3SocialAuthParams(@NonNull NaverMember naverMember, String flow, String bonusId) {
        super(flow, bonusId);
        this.emailAddress = naverMember.getEmail();
        this.socialMemberId = naverMember.getId();
        this.firstName = naverMember.getFirstName();
        this.lastName = naverMember.getLastName();
        // Naver has no code field set, so securityCode stays null.
        this.socialAccessToken = naverMember.getAccessToken();
        this.provider = "naver";
    }
}
