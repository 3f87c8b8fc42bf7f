package com.jalvator.api.responses;

/**
 * Stores matching a search, from the FEC search.
 */
public class StoreSearchResponseFEC {
}
