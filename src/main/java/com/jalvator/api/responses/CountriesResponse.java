package com.jalvator.api.responses;

/**
 * The countries an address can be in.
 */
public class CountriesResponse {
}
