/*
 * Supplies ViewPager pages, one per header string, each inflated from one layout and filled with
 * the header and description at the same index of two parallel string arrays. The first page shows
 * the large logo and every later page the generic one. A page is added to the container when
 * created and removed when destroyed, and the inflated view itself serves as the page key that
 * isViewFromObject compares by identity.
 */
package com.jalvator.adapter

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.jalvator.R

class EngagerFtuxAdapter(private val context: Context) : PagerAdapter() {

    companion object {
        private const val LAYOUT_RESOURCE_ID = R.layout.element_engager_ftux_page
    }

    private var inflater: LayoutInflater? = LayoutInflater.from(context)
    private val headerTexts = context.resources.getStringArray(R.array.ftux_engager_header_text)
    private val descriptionTexts = context.resources.getStringArray(R.array.ftux_engager_description_text)

    override fun getCount(): Int {
        // The count follows the header array only, so the description array needs at least as many
        // entries or instantiateItem throws for the extra positions.
        return headerTexts.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = inflater?.inflate(LAYOUT_RESOURCE_ID, container, false) as View
        val image = view.findViewById<ImageView>(R.id.image)
        if (position == 0) {
            image?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_engager_logo_large))
        } else {
            image?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_engager_logo_generic))
        }

        val header = view.findViewById<View>(R.id.header) as TextView
        header.text = headerTexts[position]
        val description = view.findViewById<View>(R.id.description) as TextView
        description.text = descriptionTexts[position]
        // Tags each page with its position, e.g. the page at position 2 gets "position-2".
        view.tag = "position-$position"
        container.addView(view)

        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

}
