package com.jalvator.api.responses;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * The member that the V3 sign-up, login and social auth calls return. The session tokens arrive in
 * the "ebtoken" and "bypasstoken" response headers and are set on it by the task; they are kept
 * with the member when it is saved to the account.
 */
public class V3MemberResponse {

    @SerializedName("memberId")
    private String memberId;

    @SerializedName("memberGuid")
    private String memberGuid;

    @SerializedName("emailAddress")
    private String emailAddress;

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("newMember")
    private boolean newMember;

    @SerializedName("ebtoken")
    private String ebtoken;

    @SerializedName("bypasstoken")
    private String bypasstoken;

    /** 1 email, 2 Facebook, 3 Google, 4 Apple or Naver. */
    @SerializedName("authType")
    private int authType;

    /** The member's cash back summary, read by name into the account (null when the answer leaves it out). */
    @SerializedName("currencyCode")
    private String currencyCode;

    @SerializedName("cashBackBalance")
    private Double cashBackBalance;

    @SerializedName("pendingCashBack")
    private Double pendingCashBack;

    @SerializedName("lifetimeCashBack")
    private Double lifetimeCashBack;

    /** A member is usable once it has an id and a session token. */
    public boolean isValid() {
        return !TextUtils.isEmpty(memberId) && !TextUtils.isEmpty(ebtoken);
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberGuid() {
        return memberGuid;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public boolean isNewMember() {
        return newMember;
    }

    public String getEbtoken() {
        return ebtoken;
    }

    public void setEbtoken(String ebtoken) {
        this.ebtoken = ebtoken;
    }

    public String getBypasstoken() {
        return bypasstoken;
    }

    public void setBypasstoken(String bypasstoken) {
        this.bypasstoken = bypasstoken;
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }
}
