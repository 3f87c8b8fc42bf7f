package com.jalvator.api.params;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the V3 address validation: the country and the address as
 * "street|city|state|zip".
 */
public class V3ValidateAddressParams {

    @SerializedName("country")
    private final String country;

    @SerializedName("address")
    private final String address;

    public V3ValidateAddressParams(String country, String address) {
        this.country = country;
        this.address = address;
    }
}
