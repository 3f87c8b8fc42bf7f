/*
 * Carries the products, store and footer text of a month-featured section. It derives a header
 * title and a background color from a pipe-separated config string of key=value entries. Each
 * parser scans the entries on its own, and a null config gives no title and the white default
 * color.
 */
package com.jalvator.adapter.item

import android.graphics.Color
import com.jalvator.JalvatorApp
import com.jalvator.R
import com.jalvator.adapter.MartItemType
import com.jalvator.adapter.MultipleItemTypeRecyclerViewAdapterItem
import com.jalvator.api.model.ProductModel
import com.jalvator.data.StoreModel

class MartMonthFeaturedItem(
        productModels: List<ProductModel>,
        private val storeModel: StoreModel,
        private val rawConfig: String?,
        val footerText: String?) : MultipleItemTypeRecyclerViewAdapterItem {

    val products: List<ProductModel> = productModels
    /**
     * Both values are parsed once at construction from app resources, so JalvatorApp must already be
     * available.
     */
    val headerTitle: String? = parseHeaderTitle()
    val sectionBgColor: Int = parseSectionBgColor()

    override fun getItemLayoutResId(): Int = MartItemType.MART_MONTH_FEATURED.ordinal
    override fun getItemType(): Int = 4
    
    private fun parseHeaderTitle(): String? { 
        if (rawConfig == null) return null

        // Entries are split on a literal pipe, with trailing empty strings dropped. The first
        // entry containing header= wins, and its value is everything after the first equals sign.
        // For example, header=Top Picks|sectionBgColor=#00AA00 gives the pre-header, Top Picks and
        // the pre-header again, joined by spaces.
        for (item in rawConfig.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
            if (item.contains("header=")) {
                var headerTitle = item.substring(item.indexOf("=") + 1)
                val preHeader = JalvatorApp.getInstance().resources.getString(R.string.month_featured_pre_header)
                headerTitle = "%s %s %s".format(preHeader, headerTitle, preHeader)
                return headerTitle
            }
        }

        return null
    }

    private fun parseSectionBgColor(): Int {
        val defaultBgColor = JalvatorApp.getInstance().resources.getColor(R.color.jalvator_pure_white)

        if (rawConfig == null) return defaultBgColor

        for (item in rawConfig.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
            if (item.contains("sectionBgColor=")) {
                val color = item.substring(item.indexOf("=") + 1)
                //Simple color validation
                if (color.length >= 7 && color.contains("#")) {
                    try {
                        return Color.parseColor(color)
                    } catch (ignored: IllegalArgumentException) {
                        //If we cannot parse the color for this section code, we will apply the default value
                    }

                }
            }
        }

        return defaultBgColor
    }
}
