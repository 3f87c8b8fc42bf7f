/*
 * Gson fills the single referrer from "referrer"; the getter returns it, or null when the answer
 * lacks it.
 */
package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;
import com.jalvator.api.model.Referrer;

/**
 * The legacy referrer details: the referrer.
 */
public class ReferrerDetailsResponse {

    @SerializedName("referrer")
    private Referrer referrer;

    public Referrer getReferrer() {
        return referrer;
    }
}
