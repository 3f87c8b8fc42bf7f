/*
 * Featured model whose execute runs the base step first, then starts FetchLocalStoreNewStoresTask
 * with a campaign label and keeps it in service.
 */
package com.jalvator.model

import com.jalvator.task.FetchLocalStoreNewStoresTask

class LocalStoreNewStoresModel(featuredModels: Boolean) : BaseFeaturedModel(featuredModels) {

    override fun execute(vararg args: String) {
        super.execute(*args)
        service = FetchLocalStoreNewStoresTask("Local Merchant - Hot Deals")
        service.execute()
    }
}
