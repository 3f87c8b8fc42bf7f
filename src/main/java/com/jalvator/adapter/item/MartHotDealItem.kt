/*
 * Wraps a CouponModel as a list item keyed by the MART_HOT_DEALS ordinal, with item type 4.
 */
package com.jalvator.adapter.item

import com.jalvator.adapter.MartItemType
import com.jalvator.adapter.MultipleItemTypeRecyclerViewAdapterItem
import com.jalvator.data.CouponModel

class MartHotDealItem(val couponModel: CouponModel) : MultipleItemTypeRecyclerViewAdapterItem {

    override fun getItemLayoutResId(): Int = MartItemType.MART_HOT_DEALS.ordinal
    override fun getItemType(): Int = 4
}
