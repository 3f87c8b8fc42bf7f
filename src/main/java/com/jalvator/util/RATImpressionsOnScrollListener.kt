/*
 * Reports scroll impressions of search results to RATManager, sending each item id at most once
 * per listener. attachListener keeps one listener per RecyclerView by storing it in the view's
 * tag, and it reuses that listener when the scroll key matches and replaces it otherwise.
 * trackImpressions runs on every scroll and does nothing when the visible range has not changed,
 * unless a refresh was requested. Otherwise it collects the ids of visible stores, products and
 * coupons that were not sent before, and posts them as one SCROLL event with the key as the search
 * query.
 */
package com.jalvator.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvator.adapter.JalvatorRecyclerViewAdapter
import com.jalvator.api.model.ProductModel
import com.jalvator.data.CouponModel
import com.jalvator.data.StoreModel
import com.jalvator.data.StoreModelAd
import com.jalvator.feature.discovery.search.config.SearchFeatureConfig
import com.jalvator.feature.discovery.search.data.analytics.toRegionAwareStoreId
import com.jalvator.util.managers.RATManager

class RATImpressionsOnScrollListener(
    private val pageName: RATEvent.PageName,
    private val scrollKey: String?,
    private var adapter: JalvatorRecyclerViewAdapter,
    private var layoutManager: LinearLayoutManager,
    private var needsRefresh: Boolean
) : RecyclerView.OnScrollListener() {

    private var lastKey: String? = null
    /**
     * Holds the ids already reported. The set is cleared only when the key changes, so scrolling
     * back over items does not report them again.
     */
    private val trackedIds = HashSet<String?>()
    /**
     * Seeded at construction, so a first call with no refresh and an unchanged range reports
     * nothing.
     */
    private var firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
    private var lastVisiblePosition = layoutManager.findLastVisibleItemPosition()

    companion object {
        fun attachListener(
            pageName: RATEvent.PageName,
            scrollKey: String?,
            recyclerView: RecyclerView,
            needsRefresh: Boolean
        ) {
            // Does nothing unless the view has this adapter type and a LinearLayoutManager (a
            // GridLayoutManager qualifies because it extends that class).
            val adapter = recyclerView.adapter as? JalvatorRecyclerViewAdapter ?: return
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            // The view's tag holds the attached listener, and a tag of any other type is treated
            // as having no listener.
            val existing = recyclerView.tag as? RATImpressionsOnScrollListener
            if (existing != null) {
                // For the same key, the listener and its tracked ids are kept, the current adapter
                // and layout manager are swapped in, and tracking runs again only when asked.
                if (existing.scrollKey == scrollKey) {
                    existing.adapter = adapter
                    existing.layoutManager = layoutManager
                    if (needsRefresh) {
                        existing.needsRefresh = true
                        existing.trackImpressions()
                    }
                    return
                }
                // For a different key, the old listener is detached so that two listeners never
                // report for the same view.
                recyclerView.removeOnScrollListener(existing)
                recyclerView.tag = null
            }
            val listener = RATImpressionsOnScrollListener(
                pageName = pageName,
                scrollKey = scrollKey,
                adapter = adapter,
                layoutManager = layoutManager,
                needsRefresh = needsRefresh
            )
            recyclerView.tag = listener
            recyclerView.addOnScrollListener(listener)
        }
    }

    init {
        // Runs after the field initializers above, because Kotlin runs initializers in declaration
        // order, so the positions are already seeded.
        if (needsRefresh) {
            trackImpressions()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        trackImpressions()
    }

    fun trackImpressions() {
        val currentKey = scrollKey
        val previousKey = lastKey
        if (currentKey != previousKey) {
            trackedIds.clear()
        }
        lastKey = currentKey

        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        // A value of -1 means nothing is laid out yet. Returning here leaves needsRefresh set, so
        // a requested refresh is retried on the next call.
        if (first < 0 || last < 0) return
        // For example, scrolling inside the same items 3..7 reports nothing. Moving to 4..8 checks
        // all five positions, but only item 8 is new.
        if (first == firstVisiblePosition && last == lastVisiblePosition && !needsRefresh) return
        needsRefresh = false
        firstVisiblePosition = first
        lastVisiblePosition = last

        val ids = mutableListOf<String>()
        for (position in first..last) {
            // Skips positions that fall outside the adapter's current list.
            if (position !in adapter.items.indices) continue
            val item = adapter.items[position]
            // Ads are never reported. Store ids go through toRegionAwareStoreId only when a
            // current region id is set.
            val id = when (item) {
                is StoreModelAd -> continue
                is StoreModel -> SearchFeatureConfig.CURRENT_REGION_ID?.let { item.storeId.toString().toRegionAwareStoreId(it) } ?: item.storeId.toString()
                is ProductModel -> item.id
                is CouponModel -> item.couponId.toString()
                else -> continue
            }
            if (trackedIds.contains(id)) continue
            trackedIds.add(id)
            ids.add(id!!)
        }

        // An event is sent only if at least one new id was found, and all new ids from one pass go
        // into a single event.
        if (ids.isEmpty()) return
        val builder = RATEvent.Builder(RATEvent.EventType.SCROLL, pageName, RATEvent.PageType.SEARCH)
        builder.itemIds = ids.toTypedArray()
        builder.searchQuery = currentKey
        builder.setAndOr(RATEvent.AndOr.AND)
        RATManager.trackRATEvent(builder.build())
    }
}
