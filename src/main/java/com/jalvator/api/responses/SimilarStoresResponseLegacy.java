/*
 * Reads similar-store ids from a nested response where the first doc's first similarStoreIds entry
 * is one pipe-separated string, so "12|34" splits into "12" and "34".
 */
package com.jalvator.api.responses;

import android.text.TextUtils;

import com.jalvator.util.StringHelper;

public class SimilarStoresResponseLegacy extends SimilarStoresResponse {

    /**
     * Escaped because split takes a regex, and a bare pipe would match the empty string and split
     * between every character.
     */
    public static final String DELIMITER = "\\|";
    public Response response;

    @Override
    public long[] getSimilarStores() {
        // Precondition: hasSimilarStores must return true first, or a null or empty level here
        // throws.
        String[] stringsSimilarStores = response.docs[0].similarStoreIds[0].split(DELIMITER);

        if (stringsSimilarStores != null) {
            int total = stringsSimilarStores.length;
            long[] similarStores = new long[total];
            for (int i = 0; i < total; i++) {
                similarStores[i] = (long) StringHelper.toDouble(stringsSimilarStores[i]);
            }
            return similarStores;
        }

        return null;
    }

    @Override
    public boolean hasSimilarStores() {
        // Checks each level in access order, so no later step indexes a null or empty array; the
        // last check also rejects an empty string.
        return (response != null
                && response.docs != null
                && response.docs.length > 0
                && response.docs[0] != null
                && response.docs[0].similarStoreIds != null
                && response.docs[0].similarStoreIds.length > 0
                && response.docs[0].similarStoreIds[0] != null
                && !TextUtils.isEmpty(response.docs[0].similarStoreIds[0]));
    }

    /**
     * Innermost level: each doc holds id strings, and only the first is read.
     */
    public static class Doc {
        public String[] similarStoreIds;
    }

    /**
     * Outer level holding docs; only the first doc is read.
     */
    public static class Response {
        public Doc[] docs;
    }
}
