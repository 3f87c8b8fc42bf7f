package com.jalvator.api.responses;

/**
 * The member's postal addresses, from the V3 address call.
 */
public class V3MemberAddressResponse {
}
