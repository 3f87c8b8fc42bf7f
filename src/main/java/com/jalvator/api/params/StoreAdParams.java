package com.jalvator.api.params;

/**
 * Body of the store ad auction request.
 */
public class StoreAdParams {
}
