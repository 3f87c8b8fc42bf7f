package com.jalvator.adapter.item

import com.jalvator.adapter.MartItemType
import com.jalvator.adapter.MultipleItemTypeRecyclerViewAdapterItem

class MartSectionTitleItem(val titleResId: Int) : MultipleItemTypeRecyclerViewAdapterItem {

    /**
     * The view type comes from the ordinal of MART_SECTION_TITLE, so enum order matters.
     */
    override val itemType: Int
        get() = MartItemType.MART_SECTION_TITLE.ordinal
    override val itemLayoutResId: Int
        get() = 4
}
