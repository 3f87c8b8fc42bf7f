package com.jalvator.util;

import com.jalvator.database.StoreHistoryModel;

/**
 * Records that the member opened a store's detail: the store's row in the StoreHistory table is
 * replaced by one stamped now, so StoreHistoryModelManager lists it first.
 */
public final class StoreHistoryHelper {

    private StoreHistoryHelper() {}

    public static void recordVisit(long storeId) {
        ActiveAndroidHelper.clearStoreHistory(storeId);
        StoreHistoryModel visit = new StoreHistoryModel();
        visit.setStoreId(storeId);
        visit.setTimeStamp(System.currentTimeMillis());
        visit.save();
    }
}
