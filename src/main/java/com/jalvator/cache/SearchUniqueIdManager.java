/*
 * Holds a process-wide counter that incrementUniqueId raises by one; resetInstance drops the
 * instance, so the next increment creates a new one whose counter starts from zero.
 */
package com.jalvator.cache;

/**
 * Holds the counter used for unique search ids.
 */
public final class SearchUniqueIdManager {
    private static SearchUniqueIdManager instance;
    private int uniqueIdCounter = 0;

    private static SearchUniqueIdManager getInstance() {
        if (instance == null) {
            instance = new SearchUniqueIdManager();
        }
        return instance;
    }
    private SearchUniqueIdManager() {
        /* not instantiable */
    }

    public static void incrementUniqueId() {
        SearchUniqueIdManager.getInstance().uniqueIdCounter++;
    }

    public static void resetInstance() {
        instance = null;
    }
}
