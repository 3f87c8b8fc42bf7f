package com.jalvator.api.params;

import com.jalvator.api.model.AddressModel;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the V3 call that adds the electronic (PayPal) payment address: the id of an address the
 * member has, or the code PayPal's sign-in returned, with the member's postal address.
 */
public class V3AddElectronicAddressParams {

    @SerializedName("electronicAddressId")
    private final String electronicAddressId;
    @SerializedName("code")
    private final String code;
    @SerializedName("address")
    private final AddressModel address;

    public V3AddElectronicAddressParams(String electronicAddressId, String code, AddressModel address) {
        this.electronicAddressId = electronicAddressId;
        this.code = code;
        this.address = address;
    }
}
