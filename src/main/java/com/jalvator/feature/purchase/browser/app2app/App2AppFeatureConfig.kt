/*
 * Decides whether each App2App entry point (the button, the reach button, universal links and
 * direct stores) applies to a store ID. Each check first needs the region support reported by the
 * base FeatureConfig. It then needs the store ID to be listed in the matching list of the feature
 * flag's App2AppSettings. Most checks then apply the merchant's experiment gating through
 * isApp2AppEnabled, which reads MerchantSettingsManager and may call isExperimentVariant. The
 * companion holds a shared instance built on the app-wide managers, and it resolves the button
 * config and merchant settings lazily on first use.
 */
package com.jalvator.feature.purchase.browser.app2app

import com.jalvator.cache.MerchantSettingsManager
import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.feature.purchase.button.config.ButtonFeatureConfig
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.RegionManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.CARegion
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.UKRegion
import com.valvilio.corebase.region.model.USRegion

/**
 * Decides per merchant whether the App2App flows apply.
 */
class App2AppFeatureConfig(
    regionManager: RegionManagerBridge,
    experimentServiceManager: ExperimentServiceManagerBridge,
    featureFlagManager: FeatureFlagManagerBridge
) : FeatureConfig(regionManager, experimentServiceManager, featureFlagManager) {

    companion object {
        /**
         * Shared instance wired to the singleton region, experiment and feature flag managers.
         */
        val instance = App2AppFeatureConfig(
            regionManager = RegionManager,
            experimentServiceManager = ExperimentServiceManager,
            featureFlagManager = FeatureFlagManager,
        )

        private val buttonFeatureConfig by lazy { ButtonFeatureConfig.instance }

        private val merchantSettingsManager by lazy { MerchantSettingsManager.getInstance() }

        // Merchants gated by an experiment are enabled only in its variant.
        private fun isApp2AppEnabled(storeId: Long): Boolean {
            // A store with no merchant setting counts as enabled, and so does an ungated one. A
            // gated store needs a non-empty experiment name whose value is "variant".
            return merchantSettingsManager.getMerchantSetting(storeId)?.let { merchantSetting ->
                if (merchantSetting.isApp2AppExperimentGated()) {
                    // The setting is read a second time here. An empty name short-circuits to
                    // false without querying or tracking the experiment.
                    merchantSettingsManager.getMerchantSetting(storeId)?.getApp2AppExperimentName().orEmpty().let { experimentName ->
                        experimentName.isNotEmpty() && isExperimentVariant(experimentName)
                    }
                } else {
                    true
                }
            } ?: true
        }
    }

    /**
     * Only the US and CA regions support App2App. UK and every other region return false.
     */
    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = when (region) {
        USRegion -> true
        UKRegion -> false
        CARegion -> true
        else -> {
            false
        }
    }

    fun canShowButton(promoCode: String?, couponTerms: String?, storeId: Long, cashbackAmount: Long, couponDescription: String?): Boolean {
        if (!isFeatureSupported()) return false
        if (!buttonFeatureConfig.getShowBrowser2BrowserCouponButtonStatus()) return false

        // A null list or an unlisted store gives false. A listed store with a promo code gives
        // false. So does a listed store where both the description and the terms are set, though
        // either one alone does not block it.
        getFeatureFlagManager().getApp2AppSettings().useButtonStoreIds?.contains(storeId)?.let { enabled ->
            if (enabled) {
                if (!promoCode.isNullOrEmpty()) return false
                if ((!couponDescription.isNullOrEmpty() && !couponTerms.isNullOrEmpty())) return false

                // Positive cashback also needs button coupons enabled. For example, a cashback of
                // 500 with no merchant setting gives false, while a cashback of 0 depends only on
                // isApp2AppEnabled.
                return isApp2AppEnabled(storeId) && (cashbackAmount <= 0 || merchantSettingsManager.getMerchantSetting(storeId)?.isButtonCouponsEnabled() == true)
            } else {
                return false
            }
        }

        return false
    }

    /**
     * Same rules as canShowButton, checked against useButtonReachStoreIds instead.
     */
    fun canShowReachButtonForCoupon(promoCode: String?, couponTerms: String?, storeId: Long, cashbackAmount: Long, couponDescription: String?): Boolean {
        if (!isFeatureSupported()) return false
        if (!buttonFeatureConfig.getShowBrowser2BrowserCouponButtonStatus()) return false

        getFeatureFlagManager().getApp2AppSettings().useButtonReachStoreIds?.contains(storeId)?.let { enabled ->
            if (enabled) {
                if (!promoCode.isNullOrEmpty()) return false
                if ((!couponDescription.isNullOrEmpty() && !couponTerms.isNullOrEmpty())) return false

                return isApp2AppEnabled(storeId) && (cashbackAmount <= 0 || merchantSettingsManager.getMerchantSetting(storeId)?.isButtonCouponsEnabled() == true)
            } else {
                return false
            }
        }

        return false
    }

    fun isUniversalLinkEligible(storeId: Long): Boolean {
        if (!isFeatureSupported()) {
            return false
        }
        // The store must be listed in universalLinkStoreIDs and pass isApp2AppEnabled. A null list
        // gives false.
        getFeatureFlagManager().getApp2AppSettings().universalLinkStoreIDs?.contains(storeId)?.let {
            return if (it) {
                isApp2AppEnabled(storeId)
            } else {
                false
            }
        }
        return false
    }

    /**
     * Unlike the other checks, direct stores skip experiment gating. A null directStoreIds list
     * gives false.
     */
    fun isDirectStore(storeID: Long): Boolean = getFeatureFlagManager().getApp2AppSettings().directStoreIds?.run {
        isFeatureSupported() && contains(storeID)
    } ?: false
}
