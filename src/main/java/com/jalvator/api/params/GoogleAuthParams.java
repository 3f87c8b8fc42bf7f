/*
 * Puts an already built GoogleMember under the serialized key "member", keeping the same instance
 * that was passed in.
 */
package com.jalvator.api.params;

import androidx.annotation.NonNull;

import com.jalvator.api.model.GoogleMember;
import com.google.gson.annotations.SerializedName;

/**
 * Google auth params wrapping a {@link GoogleMember}
 */
public class GoogleAuthParams {

    @SerializedName("member")
    private GoogleMember member;

    public GoogleAuthParams(@NonNull GoogleMember googleMember) {
        member = googleMember;
    }

}
