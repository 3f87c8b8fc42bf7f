/*
 * A banner that, outside the layout editor, sets itself up on construction: it applies the Rakuten
 * color, sets its text when DisplayStateManager reports a transition state, and posts a
 * RakutenInformationBannerClickedEvent on RxEventBus when tapped. Callers can later change its
 * visibility and text.
 */
package com.jalvator.widget

import android.content.Context
import android.util.AttributeSet
import com.jalvator.R
import com.jalvator.util.RxEventBus
import com.jalvator.util.ViewUtils
import com.jalvator.util.managers.DisplayStateManager

class RakutenInfoBannerView : InfoBannerView {

    constructor(context: Context) : super(context) {
        if (!isInEditMode) {
            initBannerView(context)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (!isInEditMode) {
            initBannerView(context)
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        if (!isInEditMode) {
            initBannerView(context)
        }
    }

    private fun initBannerView(context: Context) {
        updateBannerText(context)
        setInfoBannerColorRakuten()
        this.setOnClickListener { RxEventBus.post(RakutenInformationBannerClickedEvent()) }
    }

    fun setRakutenInfoBannerVisibility(visible: Boolean) {
        ViewUtils.setVisible(this, visible)
    }

    fun updateBannerText(context: Context) {
        // Outside the transition state the text is left as it is; this method never clears it.
        if (DisplayStateManager.isInTransitionState()) {
            val rakutenInfoBannerText = context.resources.getString(R.string.brand_transition_banner_text)
            setInfoBannerText(rakutenInfoBannerText)
        }
    }

}
