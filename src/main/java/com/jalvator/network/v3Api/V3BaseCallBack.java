package com.jalvator.network.v3Api;

/**
 * Callback base of the V3 calls: parses the V3 error and routes authentication errors as
 * {@link com.jalvator.api.responses.V3BaseCallBack} does.
 */
public abstract class V3BaseCallBack<T> extends com.jalvator.api.responses.V3BaseCallBack<T> {
}
