package com.jalvator.api.params;

/**
 * Body of the legacy order info call.
 */
public class OrderParams {
}
