package com.jalvator.feature.vertical.giftCardsRedemption.config

import com.google.gson.GsonBuilder
import com.jalvator.analytics.feed.TrackingData
import com.jalvator.feature.vertical.giftCardsRedemption.api.GiftCardRedemptionApi
import com.jalvator.network.JalvatorUpdatedApis
import com.valvilio.corebase.region.bridge.ExperimentServiceManagerBridge
import com.valvilio.corebase.region.bridge.RegionManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.featuresSupport.FeatureBaseUrlRegistry
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.region.featuresSupport.debug.DebugFeatureHelper
import com.valvilio.corebase.region.model.Region
import com.valvilio.corebase.region.model.USRegion
import javax.inject.Inject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Cash back redeemed as gift cards, offered in the home feed (the US). Its catalogue lives on its
 * own service; products and orders are asked for by region id.
 */
class GiftCardsRedemptionFeatureConfig @Inject constructor(
    regionManager: RegionManagerBridge,
    experimentServiceManager: ExperimentServiceManagerBridge,
    featureFlagManager: FeatureFlagManagerBridge
) : FeatureConfig(regionManager, experimentServiceManager, featureFlagManager) {

    override fun isFeatureSupportedBy(
        region: Region,
        experimentServiceManager: ExperimentServiceManagerBridge,
        featureFlagManager: FeatureFlagManagerBridge
    ): Boolean = region == USRegion

    override fun createNewFeatureBaseUrlRegistry(region: Region): FeatureBaseUrlRegistry = GiftCardRedemptionUrlUSRegistry

    override fun createNewDebugFeatureHelper(region: Region): DebugFeatureHelper =
        GiftCardRedemptionDebugFeatureHelper(featureName, region.id)

    /** The region products and orders are asked for. */
    val regionId: String
        get() = region.id

    /** Checkout opens straight from the catalog (funded offers), without the details page. */
    val isFundedCheckoutEnabled: Boolean
        get() = featureFlagManager.getBooleanFlag(KEY_FUNDED_CHECKOUT, true)

    /** What the home page is opened with from the redemption. */
    val homeTrackingData: TrackingData
        get() = TrackingData()

    private var redemptionApi: GiftCardRedemptionApi? = null
    private var redemptionApiBaseUrl: String? = null

    /**
     * The gift card service at this feature's base URL for the current region and environment, on a
     * HYBRID client that sends the signed-in member's headers.
     */
    @Synchronized
    fun getGiftCardRedemptionApi(): GiftCardRedemptionApi {
        val baseUrl = getFeatureBaseUrl(BaseUrlTag.NEW_FEATURE_BASE_URL).let { if (it.endsWith("/")) it else "$it/" }
        return redemptionApi?.takeIf { baseUrl == redemptionApiBaseUrl }
            ?: Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(JalvatorUpdatedApis.createOkHttpClient(JalvatorUpdatedApis.ApiType.HYBRID, false, false, false, true, true))
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
                .build()
                .create(GiftCardRedemptionApi::class.java)
                .also {
                    redemptionApi = it
                    redemptionApiBaseUrl = baseUrl
                }
    }

    fun api(): GiftCardRedemptionApi = getGiftCardRedemptionApi()

    companion object {
        const val KEY_FUNDED_CHECKOUT = "giftCardsFundedOffersEnabled"
    }
}
