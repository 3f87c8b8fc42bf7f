/*
 * Gson fills the member fields and the nested image list from the answer's keys. Every getter only
 * returns what was parsed, so any key the answer leaves out reads as null.
 */
package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The signed-in member's details from the V3 member call.
 */
public class V3MemberDetailsResponse {

    @SerializedName("memberId")
    private String memberId;

    @SerializedName("emailAddress")
    private String emailAddress;

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("lastName")
    private String lastName;

    /**
     * Holds one entry per image object the answer sends. It is null when the key is missing, so
     * callers must check before taking an entry.
     */
    @SerializedName("socialProfileImages")
    private List<SocialProfileImages> socialProfileImages;

    public String getMemberId() {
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

    public List<SocialProfileImages> getSocialProfileImages() {
        return socialProfileImages;
    }

    /** A profile picture from a linked social account. */
    public static class SocialProfileImages {

        /**
         * The only field of an image entry; a null or missing value is passed through unchanged.
         */
        @SerializedName("defaultImageUrl")
        private String defaultImageUrl;

        public String getDefaultImageUrl() {
            return defaultImageUrl;
        }
    }
}
