/*
 * Wraps a StoreModel as a list item whose layout key is the ordinal of MART_FEATURED_STORES and
 * whose item type is 1.
 */
package com.jalvator.adapter.item

import com.jalvator.adapter.MartItemType
import com.jalvator.adapter.MultipleItemTypeRecyclerViewAdapterItem
import com.jalvator.data.StoreModel

class MartFeaturedStoreItem(val storeModel: StoreModel) : MultipleItemTypeRecyclerViewAdapterItem {

    override fun getItemLayoutResId(): Int = MartItemType.MART_FEATURED_STORES.ordinal
    override fun getItemType(): Int = 1
}
