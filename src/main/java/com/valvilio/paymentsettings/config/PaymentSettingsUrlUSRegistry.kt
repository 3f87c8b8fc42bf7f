/*
 * Supplies the payment settings feature's base URLs for US environments: one production URL and a
 * map with entries for Production, Preview and RC1. The production URL repeats the Production
 * entry, so the two agree only while both are edited together.
 */
package com.valvilio.paymentsettings.config

import com.valvilio.corebase.region.environment.us.USEnvironments
import com.valvilio.corebase.region.featuresSupport.FeatureBaseUrlRegistry

object PaymentSettingsUrlUSRegistry : FeatureBaseUrlRegistry() {

    override fun getProductionBaseUrl(): String = "https://api.rewards.example"

    override fun getAllEnvironmentsBaseUrls(): Map<USEnvironments, String> =
        mapOf(
            USEnvironments.Production to "https://api.rewards.example",
            USEnvironments.Preview to "https://preview-api.rewards.example",
            USEnvironments.RC1 to "https://rc1-api.rewards.example"
        )
}
