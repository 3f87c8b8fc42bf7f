package com.jalvator.cache;

import com.jalvator.data.StoreModel;
import com.jalvator.database.StoreHistoryModel;
import com.jalvator.util.ActiveAndroidHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The stores the member opened lately, most recent first, as the StoreHistory table keeps them;
 * stores the store cache no longer holds are left out.
 */
public final class StoreHistoryModelManager {

    private StoreHistoryModelManager() {}

    public static ArrayList<StoreModel> getHistoryStores() {
        ArrayList<StoreModel> stores = new ArrayList<>();
        List<StoreHistoryModel> history = ActiveAndroidHelper.getStoreHistory();
        if (history == null) {
            return stores;
        }
        for (StoreHistoryModel entry : history) {
            StoreModel store = StoreModelManager.getStoreModel(entry.getStoreId());
            if (store != null && !stores.contains(store)) {
                stores.add(store);
            }
        }
        return stores;
    }
}
