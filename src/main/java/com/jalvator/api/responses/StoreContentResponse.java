package com.jalvator.api.responses;

/**
 * The content of a store page from the tuner.
 */
public class StoreContentResponse {
}
