package com.jalvator.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the V3 terms and privacy acceptance: the id of the terms the member accepted.
 */
public class V3TermsPrivacyParams {

    @SerializedName("id")
    private final int id;

    public V3TermsPrivacyParams(int id) {
        this.id = id;
    }
}
