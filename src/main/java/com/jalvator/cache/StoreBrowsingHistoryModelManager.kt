package com.jalvator.cache

import com.jalvator.data.StoreModel
import com.jalvator.database.StoreBrowsingHistoryModel
import com.jalvator.util.ActiveAndroidHelper

/**
 * The stores the member shopped in the in-app browser, most recent first, as the
 * StoreBrowsingHistory table keeps them; stores the store cache no longer holds are left out.
 */
object StoreBrowsingHistoryModelManager {

    /** Replaces the store's row with one stamped now, so it comes first. */
    fun addStoreId(storeId: Long) {
        ActiveAndroidHelper.clearStoreBrowsingHistory(storeId)
        StoreBrowsingHistoryModel().apply {
            this.storeId = storeId
            timestamp = System.currentTimeMillis()
        }.save()
    }

}
