package com.jalvator.api.responses;

/**
 * The member's cash back payments, from the FEC member call.
 */
public class PaymentsResponseFEC {
}
