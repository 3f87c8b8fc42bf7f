/*
 * Coupon list adapter with its own row layout, a fixed campaign id and no header.
 */
package com.jalvator.adapter

import com.jalvator.R

class SecondaryCampaignAdapter: CouponListAdapter() {

    override fun getLayoutId(): Int {
        return R.layout.coupon_list_item_secondary_campaign
    }

    override fun getCampaignId(): Long {
        return 23683L
    }

    override fun isHeaderShown(): Boolean {
        return  false
    }
}
