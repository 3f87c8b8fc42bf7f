package com.jalvator.api.responses;

/**
 * The member's shopping trips, from the V3 tracking ticket list.
 */
public class V3TrackingTicketsResponse extends TrackingTicketsResponse {
}
