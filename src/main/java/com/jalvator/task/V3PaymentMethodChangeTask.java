/*
 * Supplies the request and outcome hooks of a payment method switch to V3BasePaymentSettingsTask.
 * request builds the changePaymentMethod call from the device id, token and bypass token the base
 * hands in, plus this task's method and code. onChanged and onChangeFailed turn the result into
 * success or failure events. Both events carry the requested payment method, so subscribers know
 * which switch they belong to.
 */
package com.jalvator.task;

import com.jalvator.api.JalvatorSecureV3Api;
import com.jalvator.api.responses.V3PaymentSettingsResponse;
import com.valvilio.corebase.utils.RxEventBus;

import retrofit2.Call;

/**
 * Switches the way the member is paid ("Check", "Paypal"); a PayPal switch sends the code PayPal's
 * sign-in returned. The outcome is posted on RxEventBus.
 */
public class V3PaymentMethodChangeTask extends V3BasePaymentSettingsTask {

    /**
     * Passed through unchanged as the last request argument.
     */
    private final String code;
    private final String paymentMethod;

    public V3PaymentMethodChangeTask(boolean authRequired, String code, String paymentMethod) {
        super(authRequired);
        this.code = code;
        this.paymentMethod = paymentMethod;
    }

    @Override
    protected Call<V3PaymentSettingsResponse> request(JalvatorSecureV3Api api, String deviceId, String ebToken, String bypassToken) {
        // Argument order is method, then code: the reverse of the constructor's order.
        return api.changePaymentMethod(deviceId, ebToken, bypassToken, paymentMethod, code);
    }

    @Override
    protected void onChanged(V3PaymentSettingsResponse settings) {
        RxEventBus.post(new PaymentMethodChangeSuccessEvent(paymentMethod, settings));
    }

    @Override
    protected void onChangeFailed(String message) {
        RxEventBus.post(new PaymentMethodChangeFailedEvent(paymentMethod, message));
    }

    public static class PaymentMethodChangeSuccessEvent {
        public final String paymentMethod;
        public final V3PaymentSettingsResponse settings;

        public PaymentMethodChangeSuccessEvent(String paymentMethod, V3PaymentSettingsResponse settings) {
            this.paymentMethod = paymentMethod;
            this.settings = settings;
        }
    }

    public static class PaymentMethodChangeFailedEvent {
        public final String paymentMethod;
        public final String message;

        public PaymentMethodChangeFailedEvent(String paymentMethod, String message) {
            this.paymentMethod = paymentMethod;
            this.message = message;
        }
    }
}
