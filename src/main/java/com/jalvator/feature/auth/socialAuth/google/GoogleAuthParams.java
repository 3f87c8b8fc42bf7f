/*
 * Request body wrapper that Gson serializes as an object with one "member" key holding the
 * GoogleMember, e.g. {"member": {...}}.
 */
package com.jalvator.feature.auth.socialAuth.google;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class GoogleAuthParams
{
    public GoogleAuthParams(@NonNull GoogleMember member)
    {
        this.member = member;
    }

    @SerializedName("member")
    private GoogleMember member;
}
