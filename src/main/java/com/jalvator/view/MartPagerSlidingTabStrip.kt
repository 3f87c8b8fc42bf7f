/*
 * For a mart product pager, draws one tab per store with its logo and name and colors the selected
 * tab with that store's brand color; any other adapter falls back to the base tabs. setupTabs
 * builds the tabs from the pager's adapter and installs a page listener whose onPageSelected
 * repaints every tab. It then calls that listener once for page 0, so the first tab starts
 * selected. resetTabs is left empty, so the base reset does not run here.
 */
package com.jalvator.view

import android.content.Context
import android.graphics.Color
import androidx.viewpager.widget.ViewPager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalvator.JalvatorApp
import com.jalvator.R
import com.jalvator.adapter.MartHorizontalProductListPagerAdapter
import com.jalvator.util.ImageHelper

class MartPagerSlidingTabStrip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : PagerSlidingTabStrip(context, attrs, defStyleAttr) {

    init {
        // Marks the strip as not drawing itself, so the framework may skip its onDraw. Selection
        // is shown through the tab backgrounds instead.
        setWillNotDraw(true)
    }
    
    override fun setupTabs() {

        // Other adapters get the base class's tabs and listener unchanged.
        if(pager.adapter !is MartHorizontalProductListPagerAdapter) {
            super.setupTabs()
            return
        }

        val adapter = pager.adapter as MartHorizontalProductListPagerAdapter
        val count = adapter.count

        // With zero pages the range 0..-1 is empty and no tabs are added.
        for (i in 0..count-1) {
            val tab = LayoutInflater.from(context).inflate(R.layout.mart_product_dashboard_slider_tab_item, this, false)
            val storeLogo = tab.findViewById(R.id.mart_store_list_logo_iv) as ImageView?
            val label = tab.findViewById(R.id.title_txtView) as TextView?
            val store = adapter.getStore(i)
            ImageHelper.loadImage(storeLogo, (store).imageUrl, null)
            label?.text = (store).name
            // Tabs are added in page order, so child i of tabsContainer matches page i in
            // onPageSelected.
            addTab(i, tab)
        }

        // Replaces the base listener field. Only page selection is handled; scroll and state
        // changes do nothing.
        pageChangeListener = object: ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                // highlight the selected tab with its store's brand color
                for (i in 0..count-1) {
                    val tab = tabsContainer.getChildAt(i)
                    // Only the selected tab shows its title; all the others hide it on the blue
                    // background.
                    if (i==position) {
                        val brandColor = adapter.getStore(position).brandColor
                        val color: Int
                        // A null or blank brand color falls back to white; otherwise a string such
                        // as "#FF8800" is parsed.
                        if (brandColor != null && !brandColor.isBlank()) {
                            color = Color.parseColor(brandColor)
                        } else {
                            color = context.resources.getColor(R.color.white)
                        }
                        tab.setBackgroundColor(color)
                        tab.findViewById<View>(R.id.title_txtView)?.visibility = View.VISIBLE
                    } else {
                        tab.setBackgroundColor(JalvatorApp.getInstance().resources.getColor(R.color.mart_nav_tab_blue))
                        tab.findViewById<View>(R.id.title_txtView)?.visibility = View.GONE
                    }
                }
            }
        }
        // Called directly to paint the initial state, highlighting tab 0 before any page change.
        pageChangeListener.onPageSelected(0)

    }

    /**
     * Left empty, so the base class's reset step does nothing for this strip.
     */
    override fun resetTabs() {
    }
}
