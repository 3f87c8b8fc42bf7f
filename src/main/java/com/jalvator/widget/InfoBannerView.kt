package com.jalvator.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.jalvator.R

/**
 * A one-line information banner across the top of a list: its text on a coloured band.
 */
open class InfoBannerView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        setUp()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setUp()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setUp()
    }

    private fun setUp() {
        gravity = Gravity.CENTER
        val padding = (resources.displayMetrics.density * 12).toInt()
        setPadding(padding, padding, padding, padding)
    }

    fun setInfoBannerText(text: CharSequence?) {
        this.text = text
    }

    /** The brand's colours: white text on the brand colour. */
    fun setInfoBannerColorRakuten() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
        setTextColor(ContextCompat.getColor(context, android.R.color.white))
    }
}
