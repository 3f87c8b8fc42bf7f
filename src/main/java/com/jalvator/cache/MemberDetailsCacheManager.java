package com.jalvator.cache;

import android.text.TextUtils;

import java.util.Locale;

/**
 * The member details of the sign-in or sign-up under way: the email typed in (or given by the social
 * profile), the social token, and the details text that the secure API's request signatures carry
 * while the member has no session yet.
 */
public final class MemberDetailsCacheManager {

    private static MemberDetailsCacheManager instance;

    /** The email of the sign-in or sign-up under way. */
    public String email;
    /** The email a social sign-in read from the member's profile. */
    public String memberEmail;
    /** The email a social sign-in looked up by the member's guid. */
    public String guidEmail;
    /** The email that came back with the member id of a verification. */
    public String midEmail;
    /** The token the social provider gave for the sign-in under way. */
    public String socialAuthToken;

    private String memberDetails;

    private MemberDetailsCacheManager() {
    }

    public static synchronized MemberDetailsCacheManager getInstance() {
        if (instance == null) {
            instance = new MemberDetailsCacheManager();
        }
        return instance;
    }

    /** Starts a request for the member with this email: the details become the email. */
    public void setEmail(String email) {
        this.email = email;
        setMemberDetails(email);
    }

    /** A new sign-in or sign-up: what an earlier one left is dropped, and the details become the email. */
    public void resetMemberDetails(String email) {
        clear();
        setEmail(email);
    }

    /** The details signed with the requests: trimmed and lower-cased; null or empty text clears them. */
    public void setMemberDetails(String details) {
        memberDetails = TextUtils.isEmpty(details) ? null : details.trim().toLowerCase(Locale.US);
    }

    public String getMemberDetails() {
        return memberDetails;
    }

    public void clear() {
        email = null;
        memberEmail = null;
        guidEmail = null;
        midEmail = null;
        socialAuthToken = null;
        memberDetails = null;
    }
}
