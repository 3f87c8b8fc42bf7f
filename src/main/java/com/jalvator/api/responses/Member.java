package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

/**
 * The member that the FEC sign-up, login, social auth and details calls return. The session token
 * arrives in the "token" response header and is set on it by the task.
 */
public class Member {

    @SerializedName("memberId")
    private long memberId;

    @SerializedName("emailAddress")
    private String emailAddress;

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("userToken")
    private String userToken;

    /** 1 email, 2 Facebook, 3 Google, 4 Apple. */
    @SerializedName("authType")
    private int authType;

    public long getMemberId() {
        return memberId;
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

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }
}
