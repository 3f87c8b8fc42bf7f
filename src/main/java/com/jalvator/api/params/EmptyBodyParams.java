package com.jalvator.api.params;

/**
 * An empty JSON body, for POST calls whose data travel in headers.
 */
public class EmptyBodyParams {
}
