package com.jalvator.api.responses;

/**
 * The member's shopping trips, from the FEC member call.
 */
public class TrackingTicketsResponseFEC extends TrackingTicketsResponse {
}
