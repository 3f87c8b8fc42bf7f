/*
 * Answers feature-flag questions by combining tenant capabilities from TenantManager, per-merchant
 * settings, account state, stored preferences, experiment helpers and remote config. All methods
 * sit in the companion, so callers query them statically. Most return true only when every source
 * they combine agrees. Three nullable fields cache the Engager, Optimizely and search-tray answers
 * the first time they are computed and keep them for the life of the process, so later changes to
 * those preferences are not seen by these methods.
 */
package com.jalvator.util.managers

import com.jalvator.api.TenantManager
import com.jalvator.cache.MerchantSettingsManager
import com.jalvator.data.StoreModel
import com.jalvator.data.UserAccount
import com.jalvator.util.ApptimizeHelper
import com.jalvator.util.OptimizelyManager
import com.jalvator.util.SharedPreferencesHelper
import com.jalvator.util.ViewUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class AppFeatureManager {

    companion object {

        private var searchTrayCache: Boolean? = null
        private var engagerCache: Boolean? = null
        private var optimizelyCache: Boolean? = null

        /**
         * The Optimizely answer isEngagerEnabled cached; false until it has been asked.
         */
        @JvmStatic
        fun getOptimizelyCache(): Boolean = optimizelyCache ?: false

        /**
         * Use this to determine whether the current tenant is a legacy tenant.
         */
        fun isLegacyTenant() = TenantManager.getInstance().isCurrentTenantLegacy

        @JvmStatic
        fun isCollapsingBrowserEnabled(storeId: Long): Boolean {
            if (isLegacyTenant()) {
                // Non-legacy tenants always get false, whatever the merchant settings say.
                if (MerchantSettingsManager.getInstance().supportsCollapsingBrowser(storeId)) return true
            }
            return false;
        }

        fun isSharedPreferenceEnabled(): Boolean {
            // A value picked in app settings wins; otherwise the stored default applies.
            return if(SharedPreferencesHelper.isFeatureSettingSelected()) {
                //We already have selected it via app settings so return that value
                SharedPreferencesHelper.getFeatureSettingValue()
            } else {
                //Just get the default value for the enabled
                SharedPreferencesHelper.getFeatureSettingDefault()
            }
        }

        @JvmStatic
        fun isUserFeatureEnabled(featureID: Int): Boolean {
            return ApptimizeHelper.getInstance().isUserFeatureExperimentEnabled() && UserAccount.getInstance().hasFeature(featureID)
        }

        @JvmStatic
        fun isEngagerEnabled() =
                if(TenantManager.getInstance().supportsEngager()) {
                    if(engagerCache == null) {
                        // The first call stores the inverted engager-disabled preference, and
                        // later calls reuse it.
                        engagerCache = !SharedPreferencesHelper.isEngagerDisabled()
                    }
                    if(engagerCache as Boolean) {
                        engagerCache as Boolean
                    } else {
                        // Reached only when the preference disables Engager. A forced flag yields
                        // true without asking Optimizely, and the answer is cached either way.
                        if(optimizelyCache == null) {
                            optimizelyCache = if(SharedPreferencesHelper.isEngagerForced()) {
                                true
                            } else {
                                OptimizelyManager.applyVariation()
                            }
                        }

                        optimizelyCache as Boolean
                    }
                } else {
                    false
                }

        @JvmStatic
        fun isEngagerSearchTrayEnabled(): Boolean {
            if(searchTrayCache == null) {
                // The disabled flag itself is cached, and the return negates it.
                searchTrayCache = SharedPreferencesHelper.isSearchTrayDisabled()
            }

            return !(searchTrayCache as Boolean) && TenantManager.getInstance().supportsEngagerSearchTray()
        }

        @JvmStatic
        fun isEngagerAllowed() = !SharedPreferencesHelper.isEngagerOptedOut() && isEngagerEnabled()

        @JvmStatic
        fun isFeatureDisabled() = false

        fun isDisplayModeEnabled() = !SharedPreferencesHelper.isDisplayModeDisabled() && TenantManager.getInstance().supportsRakutenMode()

        fun isPersonalizedRecommendationEnabled() = ApptimizeHelper.getInstance().isPersonalizedRecommendationEnabled() && TenantManager.getInstance().supportsPersonalizedRecommendation()

        private fun isRideSharingAvailable() = TenantManager.getInstance().supportsRideSharingMerchant() && UserAccount.getInstance().isLoggedIn() && !ViewUtils.isTablet()

        fun isRideSharingStore(merchantId: Long) = isRideSharingAvailable() && StoreModel.isRideSharingStore(merchantId)

        /**
         * An offerId of zero or less means there is no offer. For example, offerId 0 passes with
         * supportsButton alone, while offerId 42 also needs supportsButtonWithOffer.
         */
        fun isButtonEnabled(merchantId: Long, offerId: Long): Boolean = ButtonManager.isConfigured()
                && MerchantSettingsManager.getInstance().supportsButton(merchantId)
                && (offerId <= 0 || MerchantSettingsManager.getInstance().supportsButtonWithOffer(merchantId))

        /** A store's deal opens through the purchase path (Button) when the store and the deal support it. */
        @JvmStatic
        fun isDealEligible(merchantId: Long, dealId: Long): Boolean = isButtonEnabled(merchantId, dealId)

        /**
         * Reads the active perf_enabled value from Firebase Remote Config without fetching; a key
         * with no value reads as false.
         */
        fun isPerformanceMonitoringEnabled() = FirebaseRemoteConfig.getInstance().getBoolean("perf_enabled")

        fun isMerchantFeatureEnabled(merchantId: Long): Boolean {
            val merchantFeatureEnabled = MerchantSettingsManager.getInstance().isMerchantFeatureEnabled(merchantId)
            return SharedPreferencesHelper.isMerchantFeatureSettingEnabled()
                    && merchantFeatureEnabled

        }

        fun isStoredFlagEnabled(): Boolean {
            return SharedPreferencesHelper.isStoredFlagEnabled()
        }

        @JvmStatic
        fun isPaymentSettingsEnabled(): Boolean {
            return SharedPreferencesHelper.isPaymentSettingsEnabled() && TenantManager.getInstance().supportsPaymentSettings()
        }

        @JvmStatic
        fun hasHelpAdvertisingDisclosure(): Boolean {
            return TenantManager.getInstance().helpAdvertisingDisclosureUrl != null
        }

        fun isRegisteredShopperEnabled(): Boolean {
            // A null account makes both status checks false, so the result is false; statuses are
            // compared ignoring case.
            val account = UserAccount.getCurrentAccount()
            return ("REGISTERED_SHOPPER_NON_BUYER".equals(account?.getMemberStatus(), true)
                    || "REGISTERED_BUYER".equals(account?.getMemberStatus(), true))
                    && OptimizelyManager.isNpsSurveyShown()
        }
    }
}
