package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;
import com.jalvator.api.model.AddressModel;

/**
 * Answer of the V3 address validation: whether the address service verified the address, and the
 * address as the service would write it.
 */
public class V3ValidateAddressResponse {

    @SerializedName("valid")
    private boolean verified;

    @SerializedName("suggestedAddress")
    private AddressModel suggestedAddress;

    public boolean isVerified() {
        return verified;
    }

    public AddressModel getSuggestedAddress() {
        return suggestedAddress;
    }
}
