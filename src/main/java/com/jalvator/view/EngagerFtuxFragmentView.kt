/*
 * Drives the first-run ViewPager: it builds the adapter once the fragment is ready, links a page
 * indicator tinted with the tenant color, and posts bus events when a page is selected and when a
 * scroll past the last page is requested. A custom page transformer fades each page in while
 * holding it in place, but only the first time that page comes into view. A Bundle of per-page
 * flags, keyed by each page's String tag, records which pages have played the effect. That same
 * Bundle is what saveState writes out and restoreState takes back.
 */
package com.jalvator.view

import android.os.Bundle
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import android.view.View
import com.jalvator.JalvatorApp
import com.jalvator.adapter.EngagerFtuxAdapter
import com.jalvator.api.TenantManager
import com.jalvator.fragment.EngagerFtuxFragment
import com.jalvator.R
import com.jalvator.util.RxEventBus
import com.viewpagerindicator.CirclePageIndicator

/**
 * Fragment view counterpart for [EngagerFtuxFragment].
 */
class EngagerFtuxFragmentView(private val fragmentEngager: EngagerFtuxFragment) : FragmentView<EngagerFtuxFragment>(
        fragmentEngager) {
    private var viewPager: ViewPager? = null
    private var adapter: PagerAdapter? = null
    /**
     * Per-page viewed flags; initView replaces this with an empty Bundle, so flags from
     * restoreState survive only when restoreState runs after initView.
     */
    private var savedState: Bundle? = null

    override fun restoreState(savedInstanceState: Bundle) {
        savedState = savedInstanceState
    }

    override fun saveState(outState: Bundle) {
        savedState?.let { outState.putAll(it) }
    }

    fun initView(view: View) {
        savedState = Bundle()
        setupViewPager(view)
    }

    /**
     * Sets up the FTUX [ViewPager] and its [CirclePageIndicator].
     *
     * @param rootView to search for the [ViewPager] and the [CirclePageIndicator]
     */
    private fun setupViewPager(rootView: View) {
        viewPager = rootView.findViewById(R.id.ftux_top_card_viewpager)
        viewPager?.setPageTransformer(true, createPageTransformer(viewPager))
        viewPager?.overScrollMode = View.OVER_SCROLL_ALWAYS
        viewPager?.adapter = getOrCreateAdapter()
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // This is the last valid index, or -2 without an adapter; with four pages,
                // positions 0 to 3 post the event.
                val count = (viewPager?.adapter?.count ?: -1) - 1
                if (position <= count) {
                    RxEventBus.post(EngagerFtuxPageScrolledEvent(position))
                }
            }
        })

        val indicator = rootView.findViewById<View>(R.id.ftux_viewpager_indicator) as CirclePageIndicator
        indicator.setViewPager(viewPager)
        indicator.fillColor = TenantManager.getInstance().circularPagerIndicatorColor
    }

    private fun getOrCreateAdapter(): PagerAdapter? {
        // The adapter is created at most once and only when the fragment is ready; otherwise null
        // is returned and the pager gets no adapter. The application instance is used when the
        // fragment has no context.
        if (adapter == null && isFragmentReady) {
            adapter = EngagerFtuxAdapter(fragmentEngager.context ?: JalvatorApp.getInstance())
        }

        return adapter
    }

    /**
     * Defines custom animation behavior for the FTUX view pager.
     *
     * @return a [ViewPager.PageTransformer] for creating the parallax animation effect.
     */
    private fun createPageTransformer(pager: ViewPager?) = ViewPager.PageTransformer { page, position ->
        // Triggered on swipe to next page
        if (position > 0 && !isPageViewed(page)) {
            // Not-yet-viewed pages to the right of the current one fade and are held in place as
            // they slide in.
            setPageAlpha(page, position)
            setPageTranslation(page, pager, position)
        } else if (position <= 0 && !isPageViewed(page)) {
            // Triggered on swipe to next page or initial page load
            setPageAlpha(page, 0f)
            setPageTranslation(page, pager, 0f)
            // Once a page reaches the center it is reset to full alpha with no shift, and the flag
            // stops the transformer from touching it again.
            setPageViewed(page, true)
        }
    }

    private fun setPageAlpha(page: View, position: Float) {
        // Fades from 1 at position 0 down to 0 at position 0.6, so position 0.3 gives 0.5 and
        // position 0.8 gives 0.
        val alphaPos = if (position < 0.6f) 1 - (position / .6f) else 0f
        page.alpha = alphaPos
    }

    /**
     * Translates the page of the item in the [ViewPager].
     */
    private fun setPageTranslation(page: View, pager: ViewPager?, position: Float) {
        val leftPageLocation = pager?.left ?: 0
        val rightPageEdgeLocation = pager?.right ?: 0
        // Reduces to -right * position, truncated; with the pager at x=0 and 1080 px wide,
        // position 0.5 gives -540, cancelling the page's own half-width offset so it fades without
        // moving.
        val translation = (leftPageLocation - (rightPageEdgeLocation * position + leftPageLocation)).toInt()
        page.translationX = translation.toFloat()
    }

    /**
     * Page tags must be Strings, since any other tag makes the cast throw.
     */
    private fun getTagKey(page: View) = page.tag as String

    private fun isPageViewed(page: View): Boolean {
        val key = getTagKey(page)
        // Unknown keys and a null Bundle both read as not viewed.
        return savedState?.getBoolean(key, false) ?: false
    }

    private fun setPageViewed(page: View, isViewed: Boolean) {
        val key = getTagKey(page)
        savedState?.putBoolean(key, isViewed)
    }

    /**
     * Perform a programmatic page scroll to the next page in the FTUX [ViewPager].
     */
    fun scrollToNextPage() {
        // With no pager this is -1 and itemSize is -2, so neither branch runs; with three pages,
        // index 1 moves to 2 and index 2 posts the end event.
        val currentItem = viewPager?.currentItem ?: -1
        val itemSize = (viewPager?.adapter?.count ?: -1) - 1

        if (currentItem < itemSize) {
            viewPager?.setCurrentItem(currentItem + 1, true)
        } else if (currentItem == itemSize) {
            RxEventBus.post(EngagerFtuxEndOfViewReachedEvent())
        }
    }

    companion object
}
