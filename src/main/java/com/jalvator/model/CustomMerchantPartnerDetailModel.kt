/*
 * Store detail model for a custom merchant partner store that never shows the in-store offer. It
 * also reports the store as missing when five conditions hold together: the tenant supports
 * partner offers, the feature flag is on, the device is a phone, the store has a partner offer,
 * and no member profile exists.
 */
package com.jalvator.model

import com.jalvator.AppFeatureFlags
import com.jalvator.cache.MemberProfileManager
import com.jalvator.data.StoreModel
import com.jalvator.api.TenantManager
import com.jalvator.util.ViewUtils

class CustomMerchantPartnerDetailModel(storeId: Long, storeName: String?, storeSlug: String?): StoreDetailModel(storeId, storeName, storeSlug) {

    override fun isStoreMissing(): Boolean {
        var result = super.isStoreMissing()
        if (!result) {
            // This check runs only when the base check already finds the store present, and only
            // the full conjunction can turn the result to true.
            if (TenantManager.getInstance().currentTenant.supportsPartnerOffers && AppFeatureFlags.isCustomMerchantPartnerEnabled()
                && !ViewUtils.isTablet() && StoreModel.hasPartnerOffer(storeId) && !MemberProfileManager.instance.hasProfile()) {
                result = true
            }
        }
        return result
    }

    override fun canShowInStoreOffer(): Boolean = false

    /** The moment the partner store is launched, carried in its tracking data. */
    fun getTrackingExtras(): Long = System.currentTimeMillis()
}
