package com.jalvator.api.responses;

/**
 * The member's cash back payments, from the V3 payment list.
 */
public class V3PaymentsResponse {
}
