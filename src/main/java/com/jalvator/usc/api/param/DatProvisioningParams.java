/*
 * Request body with a partner id and a description; no SerializedName annotations are present, so
 * the JSON keys follow the field names.
 */
package com.jalvator.usc.api.param;

public class DatProvisioningParams {

    private long partnerId;
    private String description;

    public DatProvisioningParams(long partnerId, String description) {
        this.partnerId = partnerId;
        this.description = description;
    }
}
