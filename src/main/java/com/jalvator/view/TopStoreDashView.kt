/*
 * Dash view that adds a list of at most six top stores under the headers. In a transparent layout
 * it widens the header and sticky sizes by the toolbar padding, places the list below the headers,
 * and moves the list with each scroll; otherwise the list keeps the offset it got at setup.
 */
package com.jalvator.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import android.widget.ListView

import com.jalvator.R
import com.jalvator.adapter.TopStoreAdapter
import com.jalvator.data.StoreModel
import com.jalvator.util.StickyViewUtils
import com.nineoldandroids.view.ViewHelper

/**
 * DashView that also shows a list of top stores
 */
open class TopStoreDashView(fragment: Fragment, savedInstanceState: Bundle) : DashView(fragment, savedInstanceState) {
    /**
     * Distance from the top to the list; stays 0 unless the layout is transparent.
     */
    private var headerOffset = 0
    /**
     * Null until setupViews runs setupListView.
     */
    private var listView: ListView? = null

    /**
     * For a transparent layout, the header and sticky offsets are pushed down by the toolbar padding
     * and the list of top stores is placed below the headers.
     */
    override fun calculateLayoutOffsets() {
        super.calculateLayoutOffsets()
        if (isTransparentLayout) {
            val carouselTopMargin = resources.getDimensionPixelOffset(R.dimen.toolbar_padding)
            // Example: a 24px padding turns a 400px header into 424px.
            headerHeight += carouselTopMargin
            headerMaxScroll += carouselTopMargin
            stickyHeight += carouselTopMargin
            // Computed after super, so it uses the header sizes the base class just set.
            headerOffset = getStickyHeaderHeight() + getHeaderTopOffset() + getSubHeaderHeight()
            stickyOffset = headerOffset + carouselTopMargin
            scrollRange = headerHeight - toolbarHeight
            // Example: headerHeight 424 and toolbarHeight 56 give scrollRange 368 and scrollRatio
            // 368 / 312, about 1.18; toFloat keeps the division from truncating.
            scrollRatio = scrollRange / (scrollRange - toolbarHeight).toFloat()
        }
    }

    override fun setupViews(categoryId: Int) {
        super.setupViews(categoryId)
        // Runs after the base setup, placing the list at the headerOffset known at that moment.
        setupListView()
    }

    private fun setupListView() {
        listView = findViewById<ListView>(R.id.listView)
        ViewHelper.setTranslationY(listView, headerOffset.toFloat())
    }

    private fun setupCarousel(scrollY: Int) {
        // Example: headerOffset 300 and scrollY 100 put the list at 200, so it moves up one pixel
        // per pixel scrolled.
        ViewHelper.setTranslationY(listView, (-scrollY + headerOffset).toFloat())
    }

    override fun applyScrollOffset(scrollY: Int) {
        super.applyScrollOffset(scrollY)
        // In a non-transparent layout the list keeps its setup translation.
        if (isViewReady && isTransparentLayout) {
            setupCarousel(scrollY)
        }
    }

    override fun getStickyOffset(): Int {
        var defaultTop = resources.getDimensionPixelOffset(R.dimen.toolbar_padding)
        // Starts from the toolbar padding and lets StickyViewUtils adjust it using
        // supportsPersonalizedRecommendation.
        defaultTop = StickyViewUtils.calculateStickyOffset(activity, supportsPersonalizedRecommendation, defaultTop)
        return defaultTop
    }

    override fun isThresholdReached(firstVisibleItem: Int, visibleItemCount: Int): Boolean {
        // With more than three pages this never reports the threshold; with three or fewer it
        // defers to the base check.
        val threshold = if (dashPagerAdapter.count > 3) false else super.isThresholdReached(firstVisibleItem, visibleItemCount)
        return threshold
    }

    fun setTopStores(topStore: List<StoreModel>) {
        // Caps the list at six stores; subList is a view backed by the caller's list.
        val topStores = if (topStore.size > 6) topStore.subList(0, 6) else topStore
        // A new adapter on each call replaces the old one.
        val adapter = TopStoreAdapter()
        adapter.setStores(topStores)
        listView?.adapter = adapter
    }
}
