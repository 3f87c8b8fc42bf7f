/*
 * Draws a tappable search field inside a card. setupView inflates the layout, tints the text
 * view's icons, and gives it a rounded outlined background and a region-dependent hint. It also
 * routes card clicks to onSearchBarClick, which posts click events on RxEventBus. Both
 * constructors run setupView first and then give the text view a search-bar role description for
 * accessibility. Subclasses override setupView and setSearchBarText to use their own layout.
 */
package com.jalvator.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.jalvator.R
import com.jalvator.feature.discovery.search.config.SearchFeatureConfig
import com.jalvator.util.DrawableHelper
import com.valvilio.corebase.region.model.USRegion
import com.valvilio.corebase.utils.RxEventBus
import com.valvilio.rewards.uikit.designtoken.DesignTokenHelper

open class SearchBar : CardView {
    private var textView: TextView? = null
    protected var cardView: CardView? = null

    /**********************************************************************************************
     * Constructors
     * *******************************************************************************************/
    constructor(context: Context, attrs : AttributeSet?) : super(context, attrs) {
        setupView()
        // textView is private and set only by this class's setupView. When a subclass overrides
        // setupView, textView stays null and no accessibility delegate is attached.
        textView?.let { textView ->
            ViewCompat.setAccessibilityDelegate(
                textView,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View,
                        info: AccessibilityNodeInfoCompat
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        // Keeps the default node info and adds only a role description, which
                        // screen readers announce.
                        info.setRoleDescription(context.getString(R.string.accessibility_search_bar_role_desc))
                    }
                })
        }
    }

    /**
     * Same setup as the attribute constructor, passing no attributes.
     */
    constructor(context: Context) : super(context, null) {
        setupView()
        textView?.let { textView ->
            ViewCompat.setAccessibilityDelegate(textView, object: AccessibilityDelegateCompat(){
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.setRoleDescription(context.getString(R.string.accessibility_search_bar_role_desc))
                }
            })
        }
    }

    protected open fun setupView() {
        LayoutInflater.from(context).inflate(R.layout.item_search_bar, this)

        cardView = findViewById(R.id.searchCardView)
        textView = findViewById(R.id.searchTextView)
        val color = DesignTokenHelper.getColor(context, R.color.radiantColorTextTertiary)
        DrawableHelper.tintCompoundDrawables(textView, color)

        val gradientDrawable = GradientDrawable().apply {
            cornerRadius = resources.getDimension(R.dimen.search_bar_corner_radius)
            // The stroke uses the same tertiary color as the icons, at button border thickness.
            setStroke(resources.getDimensionPixelSize(R.dimen.button_border_thickness), color)
        }
        textView?.background = gradientDrawable
        //show a region specific hint text
        val hintTextRes = if (SearchFeatureConfig.instance.getRegion() is USRegion) {
            R.string.search_tray_search_hint
        } else {
            R.string.search_tray_search_hint_no_product
        }
        textView?.setText(hintTextRes)
        cardView?.setOnClickListener { view -> onSearchBarClick(view) }
    }

    open fun setSearchBarText(text: String) {
        textView?.text = text
    }

    /**
     * There's no need to utilize this method if the default margin is being used.
     * Call this method if there's a need to set a custom margin.
     *
     * @param topMargin The top margin to be set in pixels.
     */
    public fun setTopMargin(topMargin: Int) {
        // Returns without change when there is no card view or it has no layout params yet, and
        // ignores params without margins. For example, margins (8, 0, 8, 0) with topMargin 24
        // become (8, 24, 8, 0).
        val searchBarValue = cardView?.layoutParams ?: return
        if (searchBarValue is MarginLayoutParams) {

            searchBarValue.setMargins(
                searchBarValue.leftMargin,
                topMargin,
                searchBarValue.rightMargin,
                searchBarValue.bottomMargin
            )
            // Assigning the params back is what makes the card pick up the changed margin and
            // request a new layout.
            cardView?.layoutParams = searchBarValue
        }
    }

    /**********************************************************************************************
     * Statics
     * *******************************************************************************************/
    companion object {
        @JvmStatic
        fun onSearchBarClick(view: View) {
            // Posts two events in order: a SearchBarClickedEvent, then a bare Unit for subscribers
            // listening on that type.
            RxEventBus.post(SearchBarClickedEvent())
            RxEventBus.post(Unit)
        }
    }

}
