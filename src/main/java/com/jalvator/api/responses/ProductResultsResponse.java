package com.jalvator.api.responses;

/**
 * Products matching a search.
 */
public class ProductResultsResponse {
}
