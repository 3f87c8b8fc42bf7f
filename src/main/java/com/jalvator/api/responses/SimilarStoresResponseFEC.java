/*
 * Holds similar-store ids as strings and converts them to a long array when asked.
 */
package com.jalvator.api.responses;

import com.jalvator.util.StringHelper;

public class SimilarStoresResponseFEC extends SimilarStoresResponse {

    public String[] similarStores;

    @Override
    public long[] getSimilarStores() {
        // A null or empty array yields null, the same cases where hasSimilarStores returns false.
        if (similarStores == null || similarStores.length <= 0) {
            return null;
        }
        int total = similarStores.length;
        long[] similar = new long[total];
        for (int index = 0; index < total; index++) {
            // The cast to long drops any fraction of the parsed double, rounding toward zero.
            similar[index] = (long) StringHelper.toDouble(similarStores[index]);
        }
        return similar;
    }

    @Override
    public boolean hasSimilarStores() {
        return (similarStores != null && similarStores.length > 0);
    }
}
