/*
 * Billing address for a card: it adds a country code, serialized by Gson under countryCode, to the
 * UscAddress fields and includes that code in equality.
 */
package com.jalvator.usc.api.model;

import com.jalvator.usc.api.response.UscAddress;
import com.jalvator.usc.util.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UscCreditCardAddress extends UscAddress implements Serializable {

    private static final long serialVersionUID = -1628913072031524615L;

    @SerializedName("countryCode")
    private String countryCode;

    /**
     * Copies only the base address through UscAddress's copy constructor; countryCode starts null
     * and has to be set separately.
     */
    public UscCreditCardAddress(UscAddress address) {
        super(address);
    }

    /**
     * Equal only to another UscCreditCardAddress whose base fields match and whose country codes
     * match by StringUtils.areEqual; a plain UscAddress is never equal to this.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof UscCreditCardAddress) {
            UscCreditCardAddress address = (UscCreditCardAddress) obj;
            return super.equals(address) && StringUtils.areEqual(countryCode, address.getCountryCode());
        } else {
            return false;
        }
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
