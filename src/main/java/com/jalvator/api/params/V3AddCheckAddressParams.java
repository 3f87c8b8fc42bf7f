package com.jalvator.api.params;

import com.jalvator.api.model.AddressModel;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the V3 call that adds the postal address checks are sent to.
 */
public class V3AddCheckAddressParams {

    @SerializedName("address")
    private final AddressModel address;

    public V3AddCheckAddressParams(AddressModel address) {
        this.address = address;
    }
}
