package com.jalvator.api.responses;

/**
 * Answer of the V3 address validation.
 */
public class V3ValidateAddressResponse {
}
