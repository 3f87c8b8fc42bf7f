/*
 * Configures Cash Back for Change. It is available only in the US, and only while the CB4C feature
 * flag is on. It always uses one URL registry. A Retrofit client for RakutenCashbackForChangeApi
 * is built on first use against the feature base URL and kept in the companion. clearCache drops
 * that client so the next api read rebuilds it from the current base URL. secureKey is derived
 * through SecureUtils from the current region's id on every read.
 */
package com.jalvator.feature.myAccount.cashbackForChange

import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.network.JalvatorUpdatedApis
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.RegionManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureBaseUrlRegistry
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.USRegion
import com.valvilio.corebase.utils.SecureUtils

class CashbackForChangeFeatureConfig(
    regionManager: RegionManagerBridge,
    experimentServiceManager: ExperimentServiceManagerBridge,
    featureFlagManager: FeatureFlagManagerBridge
) : FeatureConfig(regionManager, experimentServiceManager, featureFlagManager) {

    companion object {
        val instance = CashbackForChangeFeatureConfig(
            RegionManager.getInstance(),
            ExperimentServiceManager.getInstance(),
            FeatureFlagManager.getInstance()
        )
        /**
         * Held in the companion, so the cached client is shared by every instance of this class,
         * not only by instance.
         */
        private var cachedApi: RakutenCashbackForChangeApi? = null
        /**
         * Looked up lazily, on the first secureKey read.
         */
        private val secureUtils: SecureUtils by lazy { SecureUtils.getInstance() }
    }

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean {
        // US only, and only while the settings leave Cash Back for Change switched on.
        return (region == USRegion) && featureFlagManager.isCB4CFeatureEnabled
    }

    /**
     * Every region gets the same registry; gating by region is left to isFeatureSupportedBy.
     */
    public override fun createNewFeatureBaseUrlRegistry(region: Region): FeatureBaseUrlRegistry {
        return CashbackForChangeUrlRegistry.instance
    }

    /**
     * Built once, using the NEW_FEATURE_BASE_URL resolved at that moment; a later region change
     * keeps the old client until clearCache runs.
     */
    val api: RakutenCashbackForChangeApi get() {
        if (cachedApi == null) {
            cachedApi =
                JalvatorUpdatedApis.getRetrofitBuilder(
                    getFeatureBaseUrl(BaseUrlTag.NEW_FEATURE_BASE_URL),
                    false
                ).build()
                    .create(RakutenCashbackForChangeApi::class.java)
        }

        // Safe to cast because the branch above has just filled the field whenever it was null.
        return cachedApi as RakutenCashbackForChangeApi
    }

    /**
     * Decoded anew on each read with the current region's id, so the key follows region changes.
     */
    val secureKey: String get() {
        return secureUtils.decode("48q3orn1981272886pnrorpo3n4sqq022540qs70", region.id)
    }

    override fun clearCache() {
        super.clearCache()
        cachedApi = null //to create new based on the Region
    }
}
