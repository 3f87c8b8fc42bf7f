/*
 * load() runs the base load and then starts FetchSecondaryCampaignTask for the current tenant's
 * secondary campaign type. getCoupons() returns a mutable copy of the cached secondary campaign
 * coupons for the app's current sort type.
 */
package com.jalvator.model

import com.jalvator.JalvatorAppVars
import com.jalvator.api.TenantManager
import com.jalvator.cache.SecondaryCampaignCouponModelManager
import com.jalvator.task.FetchSecondaryCampaignTask

class SecondaryCampaignModel(isUsingNavigationDrawer: Boolean) : BaseFeaturedModel(isUsingNavigationDrawer) {

    override fun load(vararg args: String) {
        super.load(*args)
        service = FetchSecondaryCampaignTask()
        service.execute(TenantManager.getInstance().currentTenant.secondaryCampaignType)
    }

    override fun getCoupons(): List<Any> =
            SecondaryCampaignCouponModelManager.getSecondaryCampaignCoupons(JalvatorAppVars.getInstance().sortType).toMutableList()
}
