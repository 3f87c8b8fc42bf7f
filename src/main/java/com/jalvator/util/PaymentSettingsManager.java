package com.jalvator.util;

import android.text.TextUtils;

import com.jalvator.api.model.AddressModel;
import com.jalvator.api.responses.V3PaymentSettingsResponse;

/**
 * The member's payment settings as the last payment settings call left them: the payment method
 * ("Check" or "Paypal") and whether a payment address is on file live in the member's preferences
 * (signing out removes them), the postal address and the electronic (PayPal) address id in memory.
 * An address the member entered but the server has not confirmed yet is kept as pending.
 */
public final class PaymentSettingsManager {

    private static final String KEY_PAYMENT_METHOD = "USER_PAYMENT_METHOD";
    private static final String KEY_HAS_PAYMENT_ADDRESS = "USER_HAS_PAYMENT_ADDRESS";

    private static PaymentSettingsManager instance;

    /** The address the member last entered, before the server confirmed it. */
    public AddressModel pendingAddress;
    /** The postal address on file. */
    public AddressModel savedAddress;
    /** A payment settings request waiting for the member to come back to My Account. */
    public Object pendingRequest;

    private String electronicAddressId;

    private PaymentSettingsManager() {
    }

    public static synchronized PaymentSettingsManager getInstance() {
        if (instance == null) {
            instance = new PaymentSettingsManager();
        }
        return instance;
    }

    /** Takes over the settings a payment settings call answered with. */
    public void update(V3PaymentSettingsResponse settings) {
        if (settings == null) {
            return;
        }
        SharedPreferencesHelper.getPreferences().edit()
                .putString(KEY_PAYMENT_METHOD, settings.getPaymentMethod())
                .putBoolean(KEY_HAS_PAYMENT_ADDRESS, settings.getAddress() != null)
                .apply();
        savedAddress = settings.getAddress();
        electronicAddressId = settings.getElectronicAddressId();
        if (savedAddress != null) {
            pendingAddress = null;
        }
    }

    public String getPaymentMethod() {
        return SharedPreferencesHelper.getPreferences().getString(KEY_PAYMENT_METHOD, null);
    }

    public boolean hasSelectedPaymentMethod() {
        return !TextUtils.isEmpty(getPaymentMethod());
    }

    public boolean isCheckPaymentSelected() {
        return "Check".equalsIgnoreCase(getPaymentMethod());
    }

    public boolean hasElectronicAddress() {
        return !TextUtils.isEmpty(electronicAddressId);
    }

    /** The address on file, else the one the member entered last. */
    public AddressModel getAddress() {
        return savedAddress != null ? savedAddress : pendingAddress;
    }
}
