package com.jalvator.cache;

/**
 * Empties the in-memory model caches together, when the member or the environment changes.
 */
public final class ModelCacheManager {

    private ModelCacheManager() {}

    public static void clearCache() {
        StoreModelManager.clearCache();
        FavoriteModelManager.clear();
        MemberDetailsCacheManager.getInstance().clear();
        StoreLogoCache.clear();
        SearchUniqueIdManager.resetInstance();
    }

    public static void reset() {
        clearCache();
    }
}
