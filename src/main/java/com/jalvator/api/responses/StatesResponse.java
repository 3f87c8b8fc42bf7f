package com.jalvator.api.responses;

/**
 * The states of a country an address can be in.
 */
public class StatesResponse {
}
