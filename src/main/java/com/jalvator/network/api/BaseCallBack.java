package com.jalvator.network.api;

/**
 * Callback base of the network layer: the success path and the single failure path of
 * {@link com.jalvator.api.responses.BaseCallBack}.
 */
public abstract class BaseCallBack<T> extends com.jalvator.api.responses.BaseCallBack<T> {
}
