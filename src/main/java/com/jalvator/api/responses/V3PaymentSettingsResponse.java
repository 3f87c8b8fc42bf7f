package com.jalvator.api.responses;

/**
 * Answer of the V3 payment settings calls (payment method, addresses, verification codes).
 */
public class V3PaymentSettingsResponse {
}
