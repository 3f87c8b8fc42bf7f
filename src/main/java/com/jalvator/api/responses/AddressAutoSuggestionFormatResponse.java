package com.jalvator.api.responses;

/**
 * The formatted address of a chosen suggestion.
 */
public class AddressAutoSuggestionFormatResponse {
}
