/*
 * Featured model whose execute runs the base step first, then starts
 * FetchOverseasStoreHotDealsTask with a campaign label and keeps it in service.
 */
package com.jalvator.model

import com.jalvator.task.FetchOverseasStoreHotDealsTask

class OverseasStoreHotDealsModel(featuredModels: Boolean) : BaseFeaturedModel(featuredModels) {
    override fun execute(vararg args: String) {
        super.execute(*args)
        service = FetchOverseasStoreHotDealsTask("Overseas Merchant Hot Deals")
        service.execute()
    }
}
