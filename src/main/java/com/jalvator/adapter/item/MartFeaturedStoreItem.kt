package com.jalvator.adapter.item

import com.jalvator.adapter.MartItemType
import com.jalvator.adapter.MultipleItemTypeRecyclerViewAdapterItem
import com.jalvator.data.StoreModel

class MartFeaturedStoreItem(val storeModel: StoreModel) : MultipleItemTypeRecyclerViewAdapterItem {

    /**
     * The view type is the enum ordinal, so reordering MartItemType changes it.
     */
    override val itemType: Int
        get() = MartItemType.MART_FEATURED_STORES.ordinal
    override val itemLayoutResId: Int
        get() = 1
}
