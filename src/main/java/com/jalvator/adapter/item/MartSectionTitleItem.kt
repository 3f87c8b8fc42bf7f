/*
 * Holds a title resource id as a list item keyed by the ordinal of MART_SECTION_TITLE, with item
 * type 4.
 */
package com.jalvator.adapter.item

import com.jalvator.adapter.MartItemType
import com.jalvator.adapter.MultipleItemTypeRecyclerViewAdapterItem

class MartSectionTitleItem(val titleResId: Int) : MultipleItemTypeRecyclerViewAdapterItem {

    override fun getItemLayoutResId(): Int = MartItemType.MART_SECTION_TITLE.ordinal
    override fun getItemType(): Int = 4
}
