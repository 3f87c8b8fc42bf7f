package com.jalvator.api.params;

/**
 * Body of the V3 call that adds the electronic (PayPal) payment address.
 */
public class V3AddElectronicAddressParams {
}
