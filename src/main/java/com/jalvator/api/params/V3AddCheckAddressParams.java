package com.jalvator.api.params;

/**
 * Body of the V3 call that adds the postal address checks are sent to.
 */
public class V3AddCheckAddressParams {
}
