/*
 * Holds the App2App feature-flag object, which Gson fills from JSON keys into nullable lists of
 * store IDs. App2AppFeatureConfig reads only the direct, button, reach-button and universal-link
 * lists, and it treats a null list as the store not being listed.
 */
package com.jalvator.feature.purchase.browser.app2app

import com.google.gson.annotations.SerializedName
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagObjectValue

data class App2AppSettings(
    @field:SerializedName("directStoreIDs") val directStoreIds: List<Long>?,
    @field:SerializedName("useButtonReachStoreIDs") val useButtonReachStoreIds: List<Long>?,
    @field:SerializedName("useButtonStoreIDs") val useButtonStoreIds: List<Long>?,
    @field:SerializedName("useButtonInstallStoreIDs") val useButtonInstallStoreIDs: List<Long>?,
    @field:SerializedName("universalLinkStoreIDs") val universalLinkStoreIDs: List<Long>?,
    @field:SerializedName("upfrontPromptStoreIDs") val upfrontPromptStoreIDs: List<Long>?,
    @field:SerializedName("universalLinkWithoutPromptStoreIDs") val universalLinkWithoutPromptStoreIDs: List<Long>?
) : FeatureFlagObjectValue
