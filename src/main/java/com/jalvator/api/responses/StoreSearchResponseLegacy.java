package com.jalvator.api.responses;

/**
 * Stores matching a search, from the legacy search.
 */
public class StoreSearchResponseLegacy {
}
