/*
 * Featured model whose execute runs the base step first, then starts FetchLocalStoreHotDealsTask
 * with a campaign label and keeps it in service.
 */
package com.jalvator.model

import com.jalvator.task.FetchLocalStoreHotDealsTask

class LocalStoreHotDealsModel(featuredModels: Boolean) : BaseFeaturedModel(featuredModels) {

    override fun execute(vararg args: String) {
        super.execute(*args)
        service = FetchLocalStoreHotDealsTask("Local Merchant - Top Stores Coupons")
        service.execute()
    }
}
