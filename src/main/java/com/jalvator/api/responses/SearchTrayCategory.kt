/*
 * Search tray category of store ids; storeModels starts null and is assigned later.
 */
package com.jalvator.api.responses

import com.jalvator.data.StoreModel

data class SearchTrayCategory(
        val categoryName: String,
        val storeIds: List<Long?>?) {

    var storeModels: List<StoreModel?>? = null
}
