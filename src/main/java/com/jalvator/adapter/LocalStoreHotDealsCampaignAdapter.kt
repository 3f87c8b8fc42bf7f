/*
 * Adapts the coupon list for the hot deals campaign, reporting zero columns, a fixed item id of
 * zero and no selection.
 */
package com.jalvator.adapter

import android.widget.TextView

import com.jalvator.JalvatorApp
import com.jalvator.R
import com.jalvator.util.TextViewHelper

/**
 * Adapter implementation of the Hot Deals campaign layout
 *
 * @see CouponListAdapter
 */
class LocalStoreHotDealsCampaignAdapter
/**
 * Creates an instance of [LocalStoreHotDealsCampaignAdapter]
 */
    : CouponListAdapter() {

    override fun getColumnCount(): Int {
        return 0
    }

    override fun getItemId(): Long {
        return 0L
    }

    override fun isSelectable(): Boolean {
        return false
    }

    override fun styleView(view: TextView?, isHeader: Boolean) {
        // Non-header text is tinted green, while headers keep the styling of the parent adapter.
        if (!isHeader) {
            TextViewHelper.applyColor(view, JalvatorApp.getInstance().resources.getColor(R.color.jalvator_green))
        } else {
            super.styleView(view, isHeader)
        }
    }
}
