/*
 * Abstract base for lists of self-describing items; it fixes the single layout id at 0.
 */
package com.jalvator.adapter

abstract class MultipleItemTypeRecyclerViewAdapter(items: List<MultipleItemTypeRecyclerViewAdapterItem>)
    : JalvatorRecyclerViewAdapter(items) {

    private var itemViewType = 1

    final override fun getLayoutResId(): Int {
        return 0
    }

}
