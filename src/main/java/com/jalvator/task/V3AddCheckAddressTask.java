/*
 * Supplies the add-address request to V3BasePaymentSettingsTask and turns its outcome into events
 * that carry the address sent. The base class makes the call with the device id and tokens, stores
 * the returned settings in PaymentSettingsManager and only then calls onChanged, so listeners of
 * the success event find the settings already updated.
 */
package com.jalvator.task;

import com.jalvator.api.JalvatorSecureV3Api;
import com.jalvator.api.model.AddressModel;
import com.jalvator.api.params.V3AddCheckAddressParams;
import com.jalvator.api.responses.V3PaymentSettingsResponse;
import com.valvilio.corebase.utils.RxEventBus;

import retrofit2.Call;

/**
 * Saves the postal address the member's checks are sent to; the outcome is posted on RxEventBus.
 */
public class V3AddCheckAddressTask extends V3BasePaymentSettingsTask {

    private final AddressModel address;

    public V3AddCheckAddressTask(AddressModel address) {
        // This change requires authentication.
        super(true);
        this.address = address;
    }

    @Override
    protected Call<V3PaymentSettingsResponse> request(JalvatorSecureV3Api api, String deviceId, String ebToken, String bypassToken) {
        return api.addAddress(deviceId, ebToken, bypassToken, new V3AddCheckAddressParams(address));
    }

    @Override
    protected void onChanged(V3PaymentSettingsResponse settings) {
        RxEventBus.post(new AddCheckAddressSuccessEvent(address, settings));
    }

    @Override
    protected void onChangeFailed(String message) {
        // message is the server's error message, or null after an authentication failure or when
        // the server gave none.
        RxEventBus.post(new AddCheckAddressFailedEvent(address, message));
    }

    public static class AddCheckAddressSuccessEvent {
        public final AddressModel address;
        public final V3PaymentSettingsResponse settings;

        public AddCheckAddressSuccessEvent(AddressModel address, V3PaymentSettingsResponse settings) {
            this.address = address;
            this.settings = settings;
        }
    }

    /**
     * Keeps the address that was tried, so the listener has it at hand after a failure.
     */
    public static class AddCheckAddressFailedEvent {
        public final AddressModel address;
        public final String message;

        public AddCheckAddressFailedEvent(AddressModel address, String message) {
            this.address = address;
            this.message = message;
        }
    }
}
