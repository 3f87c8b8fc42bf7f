package com.jalvator.feature.ccpa

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jalvator.R
import com.jalvator.event.DisplayWebPageEvent
import com.jalvator.experimentService.ExperimentServiceManager
import com.jalvator.feature.myAccount.help.HelpUrlsFeatureConfig
import com.jalvator.featureFlag.FeatureFlagManager
import com.jalvator.region.RegionManager
import com.jalvator.util.StringHelper
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.bridge.RegionManagerBridge
import com.valvilio.corebase.region.model.USRegion
import com.valvilio.corebase.utils.RxEventBus

/**
 * The US privacy law's choices: the "Do Not Sell" link and button, and the screen of an account
 * the member deleted (a shell account). Each part shows unless the settings switch it off.
 */
class CCPAFeatureConfig(
    regionManager: RegionManagerBridge,
    experimentServiceManager: ExperimentServiceManagerBridge,
    featureFlagManager: FeatureFlagManagerBridge
) : FeatureConfig(regionManager, experimentServiceManager, featureFlagManager) {

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region == USRegion

    /** The region changed: the link and button follow the new region. */
    override fun clearCache() {
        super.clearCache()
        visibility.postValue(!isDoNotSellHidden)
        privacyLinkState.postValue(getPrivacyLink())
    }

    /** The privacy entry that My Account lists: none, or the "Do Not Sell" link with its label. */
    enum class PrivacyLink(val stringRes: Int?) {
        DISABLED(null),
        DO_NOT_SELL(R.string.ccpa_do_not_sell_link)
    }

    companion object {
        const val KEY_CCPA_DNS_DISABLED = "ccpaDNSDisabled"
        const val KEY_CCPA_DELETED_ACCOUNT_SCREEN_DISABLED = "ccpaDeletedAccountScreenDisabled"

        @JvmField
        val instance = CCPAFeatureConfig(RegionManager, ExperimentServiceManager, FeatureFlagManager)

        private val visibility = MutableLiveData(!isDoNotSellHidden)

        /** Whether the "Do Not Sell" link and button are visible. */
        @JvmField
        val doNotSellStatus: LiveData<Boolean> = visibility

        val ccpaStatus: LiveData<Boolean> = doNotSellStatus

        val doNotSellButtonVisible: LiveData<Boolean> = doNotSellStatus

        val isDoNotSellHidden: Boolean
            get() = !instance.isFeatureSupported() || instance.featureFlagManager.getBooleanFlag(KEY_CCPA_DNS_DISABLED, false)

        val isShellAccountDisabled: Boolean
            get() = !instance.isFeatureSupported() ||
                instance.featureFlagManager.getBooleanFlag(KEY_CCPA_DELETED_ACCOUNT_SCREEN_DISABLED, false)

        /** The query of the shell account page: none. */
        fun getShellPageQueryParams(): String = ""

        fun getFeatureBaseUrl(tag: BaseUrlTag): String = instance.getFeatureBaseUrl(tag)

        @JvmStatic
        fun getPrivacyLink(): PrivacyLink = if (isDoNotSellHidden) PrivacyLink.DISABLED else PrivacyLink.DO_NOT_SELL

        private val privacyLinkState = MutableLiveData(getPrivacyLink())

        /** The privacy link, updated when the region changes. */
        @JvmField
        val privacyLinkData: LiveData<PrivacyLink> = privacyLinkState

        /** Opens the "Do Not Sell" page of the region's web site; source: the tracking source string. */
        fun launchPrivacyLink(source: Int) {
            val link = getPrivacyLink().stringRes ?: return
            RxEventBus.post(
                DisplayWebPageEvent(
                    getFeatureBaseUrl(BaseUrlTag.CORE_RAKUTEN_BASE_URL) + HelpUrlsFeatureConfig.getCcpaHelpPath(),
                    StringHelper.getString(link)
                )
            )
        }
    }
}
