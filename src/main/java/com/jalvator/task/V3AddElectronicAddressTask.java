/*
 * Builds the add-electronic-address request for V3BasePaymentSettingsTask from either an existing
 * address id or a sign-in code, plus the postal address, and posts events with the resulting
 * settings or the error message. The base class saves the returned settings in
 * PaymentSettingsManager before onChanged posts the success event.
 */
package com.jalvator.task;

import com.jalvator.api.JalvatorSecureV3Api;
import com.jalvator.api.model.AddressModel;
import com.jalvator.api.params.V3AddElectronicAddressParams;
import com.jalvator.api.responses.V3PaymentSettingsResponse;
import com.valvilio.corebase.utils.RxEventBus;

import retrofit2.Call;

/**
 * Adds the electronic (PayPal) address payments go to, with the member's postal address: either an
 * address id the member already has, or the code PayPal's sign-in returned. The outcome is posted
 * on RxEventBus.
 */
public class V3AddElectronicAddressTask extends V3BasePaymentSettingsTask {

    private final String electronicAddressId;
    private final String code;
    private final AddressModel address;

    /**
     * Existing-address form: code stays null and authentication is required.
     */
    public V3AddElectronicAddressTask(String electronicAddressId, AddressModel address) {
        super(true);
        this.electronicAddressId = electronicAddressId;
        this.code = null;
        this.address = address;
    }

    /**
     * Code form: electronicAddressId stays null and the caller chooses whether authentication is
     * required.
     */
    public V3AddElectronicAddressTask(boolean authRequired, String code, AddressModel address) {
        super(authRequired);
        this.electronicAddressId = null;
        this.code = code;
        this.address = address;
    }

    @Override
    protected Call<V3PaymentSettingsResponse> request(JalvatorSecureV3Api api, String deviceId, String ebToken, String bypassToken) {
        // Both fields go into the params; each constructor sets one of them and leaves the other
        // null.
        return api.addElectronicAddress(deviceId, ebToken, bypassToken, new V3AddElectronicAddressParams(electronicAddressId, code, address));
    }

    @Override
    protected void onChanged(V3PaymentSettingsResponse settings) {
        RxEventBus.post(new AddElectronicAddressSuccessEvent(settings));
    }

    @Override
    protected void onChangeFailed(String message) {
        // message may be null, as after an authentication failure.
        RxEventBus.post(new AddElectronicAddressFailedEvent(message));
    }

    public static class AddElectronicAddressSuccessEvent {
        public final V3PaymentSettingsResponse settings;

        public AddElectronicAddressSuccessEvent(V3PaymentSettingsResponse settings) {
            this.settings = settings;
        }
    }

    /**
     * Unlike the check-address events, neither event here carries the address that was sent.
     */
    public static class AddElectronicAddressFailedEvent {
        public final String message;

        public AddElectronicAddressFailedEvent(String message) {
            this.message = message;
        }
    }
}
