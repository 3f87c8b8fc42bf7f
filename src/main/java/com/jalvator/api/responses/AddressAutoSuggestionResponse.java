package com.jalvator.api.responses;

/**
 * Address suggestions for a typed query.
 */
public class AddressAutoSuggestionResponse {
}
