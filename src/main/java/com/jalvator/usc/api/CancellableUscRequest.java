package com.jalvator.usc.api;

/**
 * This is a wrapper for a cancellable USC request.
 */
public interface CancellableUscRequest {

    /**
     * Cancels the request
     */
    void cancel();
    /**
     * Returns true if the request has been cancelled.
     */
    boolean isCancelled();

}
