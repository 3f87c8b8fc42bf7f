/*
 * Adds to a store offer an integer offer type and a QR code check; that check reads only the value
 * and timestamp in shared preferences, not this offer's fields.
 */
package com.jalvator.api.model;

import com.jalvator.util.QRHelper;
import com.jalvator.util.SharedPreferencesHelper;

public class InStoreOffer extends StoreOffer {

    private int offerType;

    public boolean hasValidQRCode() {
        return QRHelper.isValidQRCode(SharedPreferencesHelper.getQrCodeValue(), SharedPreferencesHelper.getQrCodeTimestamp());
    }

    public void setOfferType(int offerType) {
        this.offerType = offerType;
    }

    public int getOfferType() {
        return offerType;
    }
}
