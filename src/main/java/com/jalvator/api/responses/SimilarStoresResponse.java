/*
 * Declares how a response reports whether similar stores exist and returns their ids as longs.
 */
package com.jalvator.api.responses;

public abstract class SimilarStoresResponse {

    public abstract long[] getSimilarStores();
    public abstract boolean hasSimilarStores();

}
