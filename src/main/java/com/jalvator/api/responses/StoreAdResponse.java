package com.jalvator.api.responses;

/**
 * Answer of the store ad auction.
 */
public class StoreAdResponse {
}
