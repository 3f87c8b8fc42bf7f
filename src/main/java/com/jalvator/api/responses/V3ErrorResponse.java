package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * List of V3 errors returned in an error response.
 */
public class V3ErrorResponse {

    /**
     * Null when the "errors" key is absent. The list may hold several errors.
     */
    @SerializedName("errors")
    private List<V3Error> errors;

    public List<V3Error> getErrors() {
        return errors;
    }
}
