/*
 * Holds an app settings payload mapped from JSON through Gson's @SerializedName keys and turns its
 * loose, nullable values into what callers read. Most flags are stored privately as Boolean? and
 * reach callers only through is/get methods that turn a missing value into false, so an absent key
 * behaves like an explicit false. Nested settings objects, string states and lists are exposed
 * directly as nullable public properties. A few accessors differ: two keep null, one falls back to
 * a number, one picks a list entry, and one parses a string.
 */
package com.jalvator.api.responses

import com.jalvator.api.responses.foryou.ForYouFeedSettings
import com.google.gson.annotations.SerializedName
import java.util.Locale
import com.google.gson.JsonObject
import com.jalvator.feature.discovery.categories.model.CategoriesFeedSettings
import com.jalvator.feature.purchase.browser.app2app.App2AppSettings
import com.jalvator.data.CertificateInfo

/**
 * Several properties are named differently from their JSON keys (restaurantsEnabled becomes
 * diningEnabled, periscopeSettings becomes rewardsBrowserSettings, rCert becomes
 * certificateInfoList), so match server payloads by the serialized name. The two JsonObject
 * properties are kept as raw JSON trees, not typed classes. The in-store cash back modal, hub and
 * hub map values are plain strings passed through unparsed, even where the property name ends in
 * Enabled.
 */
data class AppSettingsResponseUS(
    @field:SerializedName("signUpBonusAmount")
    val signUpBonusAmount: String?,

    @field:SerializedName("inStoreExperienceStoreIdsEnabled")
    val inStoreIds: List<Long>?,

    @field:SerializedName("rCert")
    val certificateInfoList: List<CertificateInfo>?,

    @field:SerializedName("ISCBLocationEnabled")
    private val inStoreCashBackLocationEnabled: Boolean?,

    @field:SerializedName("tieredStoreExperienceEnabled")
    private val tieredStoreExperienceFeature: Boolean?,

    @field:SerializedName("disableCaching")
    private val disableCaching: Boolean?,

    @field:SerializedName("payPalAddressRemovalEnabled")
    private val payPalAddressRemovalEnabled: Boolean?,

    @field:SerializedName("payPalAuthenticationUrlOverride")
    val payPalAuthenticationUrlOverride: String?,

    @field:SerializedName("engagerFeedRefreshMs")
    private val engagerFeedRefreshMs: Long?,

    @field:SerializedName("segmentHttpProxyDisabled")
    private val segmentHttpProxyDisabled: Boolean?,

    @field:SerializedName("engagerTrayDisabled")
    private val engagerTrayDisabled: Boolean?,

    @field:SerializedName("restaurantsEnabled")
    private val diningEnabled: Boolean?,

    @field:SerializedName("ccpaDNSDisabled")
    private val ccpaDNSDisabled: Boolean?,

    @field:SerializedName("ccpaPrivacyLinkDisabled")
    private val ccpaPrivacyLinkDisabled: Boolean?,

    @field:SerializedName("ccpaDeletedAccountScreenDisabled")
    private val ccpaDeletedAccountScreenDisabled: Boolean?,

    @field:SerializedName("searchTrayClosed")
    private val searchTrayClosed: Boolean?,

    @field:SerializedName("remoteOnboardingAnimationEnabled")
    private val remoteOnboardingAnimationEnabled: Boolean?,

    @field:SerializedName("incentivizedMilestonesDisabled")
    private val incentivizedMilestonesDisabled: Boolean?,

    @field:SerializedName("searchDelayMs")
    private val searchDelayMs: Int?,

    @field:SerializedName("addressSyncEnabled")
    private val addressSyncEnabled: Boolean?,

    @field:SerializedName("onboardingTitleOverride")
    val onboardingTitleOverride: String?,

    @field:SerializedName("immerseDataCollectionEnabled")
    private val immerseDataCollectionEnabled: Boolean?,

    @field:SerializedName("cashbackForChangeDisabled")
    private val cashbackForChangeDisabled: Boolean?,

    @field:SerializedName("onboardingData")
    private val onboardingData: List<OnboardingData>?,

    @field:SerializedName("onboardingServiceEnabled")
    private val onboardingServiceEnabled: Boolean?,

    @field:SerializedName("purchaserProfileState")
    val purchaserProfileState: String?,

    @field:SerializedName("payWithCashbackDisabled")
    private val payWithCashbackDisabled: Boolean?,

    @field:SerializedName("onboardingWebViewDisabled")
    private val onboardingWebViewDisabled: Boolean?,

    @field:SerializedName("travelAndVacationRedirectDisabled")
    private val travelAndVacationRedirectDisabled: Boolean?,

    @field:SerializedName("webBasedAuthenticationEnabled")
    private val webBasedAuthenticationEnabled: Boolean?,

    @field:SerializedName("payvaultMobileCCFormAndroid")
    private val payvaultMobileCCFormAndroid: Boolean?,

    @field:SerializedName("inStoreCashBackModal")
    val inStoreCashBackModalState: String?,

    @field:SerializedName("inStoreCashBackHub")
    val inStoreCashBackHubEnabled: String?,

    @field:SerializedName("inStoreCashBackHubMapScreen")
    val inStoreCashBackHubMapEnabled: String?,

    @field:SerializedName("leavingAppWarningModalURLSchemes")
    val leavingAppWarningModalURLSchemes: LeavingAppWarningModalURLSettings?,

    @field:SerializedName("leavingAppWarningModalURLDomains")
    val leavingAppWarningModalURLDomains: LeavingAppWarningModalURLSettings?,

    @field:SerializedName("blockedAppNavigationActionSettings")
    val blockedAppNavigationActionSettings: JsonObject?,

    @field:SerializedName("app2AppSettings")
    val app2AppSettings: App2AppSettings?,

    @field:SerializedName("progressiveRewardsDisabled")
    private val progressiveRewardsDisabled: Boolean?,

    @field:SerializedName("popularFTBStoresPersonalizationDisabled")
    private val popularFTBStoresPersonalizationDisabled: Boolean?,

    @field:SerializedName("periscopeSettings")
    val rewardsBrowserSettings: JsonObject?,

    @field:SerializedName("feedSettings")
    val feedSettings: FeedSettings?,

    @field:SerializedName("generalSearchSettings")
    val generalSearchSettings: GeneralSearchSettings?,

    @field:SerializedName("myAccountPromoWidgetEnabled")
    private val myAccountPromoWidgetEnabled: Boolean?,

    @field:SerializedName("merchantPageFeedSettings")
    val merchantPageFeedSettings: MerchantPageFeedSettings?,

    @field:SerializedName("forYouFeedSettings")
    val forYouFeedSettings: ForYouFeedSettings?,

    @field:SerializedName("isMessagingSDKEnabled")
    private val isMessagingSDKEnabled: String?,

    @field:SerializedName("categoriesFeedSettings")
    val categoriesFeedSettings: CategoriesFeedSettings?,

    @field:SerializedName("rewardsHubNewSignupsDisabled")
    val rewardsHubNewSignupsDisabled: Boolean?,

    @field:SerializedName("searchFeedSettings")
    val searchFeedSettings: SearchFeedSettings?,

    @field:SerializedName("searchLandingFeedSettings")
    val searchLandingFeedSettings: SearchLandingFeedSettings?,

    @field:SerializedName("searchResultsFeedSettings")
    val searchResultsFeedSettings: SearchResultsFeedSettings?

) : AppSettingsResponse() {

    // These three flags sit in the class body rather than the primary constructor, so they take no
    // part in the generated equals, hashCode, toString, copy or componentN functions; two
    // instances that differ only in these flags compare equal.
    @SerializedName("featuredTargetedCashbackStoresEnabled")
    private val featuredTargetedCashbackStoresEnabled: Boolean? = null

    @SerializedName("rakutenModeDisabled")
    private val rakutenModeDisabled: Boolean? = null

    @SerializedName("engagerDisabled")
    private val engagerDisabled: Boolean? = null

    // Like every flag accessor below, a null or absent value reads as false, so a feature gated on
    // an Enabled flag stays off and one gated on a Disabled flag stays on until the server sends
    // true.
    fun isFeaturedTargetedCashbackStoresEnabled(): Boolean = featuredTargetedCashbackStoresEnabled ?: false

    fun isRakutenModeDisabled(): Boolean = rakutenModeDisabled ?: false

    fun isEngagerDisabled(): Boolean = engagerDisabled ?: false

    // The backing properties must stay private: a public diningEnabled would generate a JVM getter
    // getDiningEnabled() that clashes with this function. The same clash would arise between the
    // String property isMessagingSDKEnabled and its Boolean function below.
    fun getDiningEnabled(): Boolean {
        return diningEnabled ?: false
    }

    // No default is applied here, unlike the flag accessors; null tells the caller that the server
    // sent no interval, and the caller chooses the fallback.
    fun getEngagerFeedRefreshMs(): Long? {
        return engagerFeedRefreshMs
    }

    // Only the first entry of the list is used.
    fun getOnboardingData(): OnboardingData? {
        // isNullOrEmpty covers both a missing key and an empty array, so the index 0 read is
        // reached only when at least one element exists. Smart cast makes onboardingData non-null
        // in the else branch.
        return if (onboardingData.isNullOrEmpty()) null
        else onboardingData[0]
    }

    // Falls back to 250 ms when the setting is missing.
    fun getSearchDelayMs(): Int {
        return searchDelayMs ?: 250
    }

    fun isMessagingSDKEnabled(): Boolean {
        // The server sends this flag as a string, not a boolean; a null value returns false early
        // through the elvis return.
        val sdkEnabled: String = isMessagingSDKEnabled ?: return false
        // The text is lowercased and then matched exactly, so "Enabled" or "ENABLED" gives true.
        // Values such as "true", "on" or " enabled " with spaces give false.
        return "enabled" == sdkEnabled.lowercase(Locale.getDefault())
    }

    fun isAddressSyncEnabled(): Boolean {
        return addressSyncEnabled ?: false
    }

    fun isCCPADNSDisabled(): Boolean {
        return ccpaDNSDisabled ?: false
    }

    fun isCCPADeletedAccountScreenDisabled(): Boolean {
        return ccpaDeletedAccountScreenDisabled ?: false
    }

    fun isCCPAPrivacyLinkDisabled(): Boolean {
        return ccpaPrivacyLinkDisabled ?: false
    }

    fun isCashbackForChangeDisabled(): Boolean {
        return cashbackForChangeDisabled ?: false
    }

    fun isEngagerTrayDisabled(): Boolean {
        return engagerTrayDisabled ?: false
    }

    fun isImmerseDataCollectionEnabled(): Boolean {
        return immerseDataCollectionEnabled ?: false
    }

    fun isInStoreCashbackLocationEnabled(): Boolean {
        return inStoreCashBackLocationEnabled ?: false
    }

    fun isIncentivizedMilestonesDisabled(): Boolean {
        return incentivizedMilestonesDisabled ?: false
    }

    fun isMyAccountPromoWidgetEnabled(): Boolean {
        return myAccountPromoWidgetEnabled ?: false
    }

    fun isOnboardingServiceEnabled(): Boolean {
        return onboardingServiceEnabled ?: false
    }

    fun isOnboardingWebViewDisabled(): Boolean {
        return onboardingWebViewDisabled ?: false
    }

    fun isPayPalAddressRemovalEnabled(): Boolean {
        return payPalAddressRemovalEnabled ?: false
    }

    // Reads the JSON key payvaultMobileCCFormAndroid; the method is named for the add credit card
    // form rather than after the key.
    fun isPayVaultAddCreditCardFormEnabled(): Boolean {
        return payvaultMobileCCFormAndroid ?: false
    }

    fun isPayWithCashbackDisabled(): Boolean {
        return payWithCashbackDisabled ?: false
    }

    fun isPopularFTBStoresPersonalizationDisabled(): Boolean {
        return popularFTBStoresPersonalizationDisabled ?: false
    }

    fun isProgressiveRewardsDisabled(): Boolean {
        return progressiveRewardsDisabled ?: false
    }

    fun isRemoteOnboardingAnimationEnabled(): Boolean {
        return remoteOnboardingAnimationEnabled ?: false
    }

    // rewardsHubNewSignupsDisabled is also a public property. Callers that read it directly get
    // the raw nullable value, while this method maps null to false.
    fun isRewardsHubNewSignupsDisabled(): Boolean {
        return rewardsHubNewSignupsDisabled ?: false
    }

    fun isSearchTrayClosed(): Boolean {
        return searchTrayClosed ?: false
    }

    fun isSegmentHttpProxyDisabled(): Boolean {
        return segmentHttpProxyDisabled ?: false
    }

    // Backed by the JSON key tieredStoreExperienceEnabled through the property
    // tieredStoreExperienceFeature; a missing key yields false like the other flags.
    fun isTieredStoreExperienceFeatureEnabled(): Boolean {
        return tieredStoreExperienceFeature ?: false
    }

    fun isTravelAndVacationRedirectDisabled(): Boolean {
        return travelAndVacationRedirectDisabled ?: false
    }

    fun isWebBasedAuthenticationEnabled(): Boolean {
        return webBasedAuthenticationEnabled ?: false
    }

    // Returns the nullable value unchanged, giving three states: true, false, or null when the key
    // is missing. Callers must handle null themselves rather than assume false.
    fun shouldDisableCaching(): Boolean? {
        return disableCaching
    }


}
