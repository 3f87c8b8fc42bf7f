package com.jalvator.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The logo that worked for a store when its own logo failed to load, so the next lists load the
 * working one at once. Kept for the life of the process.
 */
public final class StoreLogoCache {

    private static final Map<Long, String> LOGO_URLS = new ConcurrentHashMap<>();

    private StoreLogoCache() {}

    public static void putLogoUrl(long storeId, String logoUrl) {
        if (logoUrl == null) {
            LOGO_URLS.remove(storeId);
        } else {
            LOGO_URLS.put(storeId, logoUrl);
        }
    }

    /** The logo that worked for the store, or null. */
    public static String getLogoUrl(long storeId) {
        return LOGO_URLS.get(storeId);
    }

    public static void clear() {
        LOGO_URLS.clear();
    }
}
