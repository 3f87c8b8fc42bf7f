/*
 * Contract for list items that report their own view type and layout.
 */
package com.jalvator.adapter

interface MultipleItemTypeRecyclerViewAdapterItem {
    fun getItemType(): Int
    fun getItemLayoutResId(): Int
}
