/*
 * Wraps one ProductModel as a list item keyed by the MART_WEEKLY_POPULAR ordinal, with item type
 * 2.
 */
package com.jalvator.adapter.item

import com.jalvator.adapter.MartItemType
import com.jalvator.adapter.MultipleItemTypeRecyclerViewAdapterItem
import com.jalvator.api.model.ProductModel

class MartWeeklyPopularItem(val productModel: ProductModel) : MultipleItemTypeRecyclerViewAdapterItem {

    override fun getItemLayoutResId(): Int = MartItemType.MART_WEEKLY_POPULAR.ordinal
    override fun getItemType(): Int = 2
}
