/*
 * Holds a list of stores and a LongSparseArray of product lists keyed by long, as a single list
 * item keyed by the MART_PAGER_HORIZONTAL_PRODUCT_LIST ordinal, with type 4.
 */
package com.jalvator.adapter.item

import androidx.collection.LongSparseArray
import com.jalvator.adapter.MartItemType
import com.jalvator.adapter.MultipleItemTypeRecyclerViewAdapterItem
import com.jalvator.api.model.ProductModel
import com.jalvator.data.StoreModel

class MartPagerHorizontalProductListItem(val storeModels: List<StoreModel>, val productSpareArray: LongSparseArray<ArrayList<ProductModel>>) : MultipleItemTypeRecyclerViewAdapterItem {

    override fun getItemLayoutResId(): Int = MartItemType.MART_PAGER_HORIZONTAL_PRODUCT_LIST.ordinal
    override fun getItemType(): Int = 4
}
