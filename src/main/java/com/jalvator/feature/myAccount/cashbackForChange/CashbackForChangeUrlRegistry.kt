/*
 * Fixed URL registry for Cash Back for Change: one production base URL, no per-environment
 * entries, shared through a single companion instance.
 */
package com.jalvator.feature.myAccount.cashbackForChange

import com.valvilio.corebase.region.environment.Environment
import com.valvilio.corebase.region.featuresSupport.FeatureBaseUrlRegistry

class CashbackForChangeUrlRegistry : FeatureBaseUrlRegistry() {

    companion object {
        val instance: CashbackForChangeUrlRegistry = CashbackForChangeUrlRegistry()
    }

    override fun getProductionBaseUrl(): String {
        return "https://cb4c.rrcbsn.com"
    }

    override fun getAllEnvironmentsBaseUrls(): Map<String, Map<Environment, String>> {
        return emptyMap()
    }
}
