package com.jalvator.api.responses;

import com.jalvator.api.model.AddressModel;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the V3 payment settings calls (payment method, addresses, verification codes): the
 * member's payment method and address as they stand after the call.
 */
public class V3PaymentSettingsResponse {

    @SerializedName("paymentMethod")
    private String paymentMethod;
    @SerializedName("address")
    private AddressModel address;
    @SerializedName("electronicAddressId")
    private String electronicAddressId;

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public AddressModel getAddress() {
        return address;
    }

    public String getElectronicAddressId() {
        return electronicAddressId;
    }
}
