/*
 * A text view whose size, weight and colour are all taken from one RrukStyle entry, which it reads
 * through DesignTokenHelper.
 */
package com.valvilio.rewards.uikit

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.valvilio.rewards.uikit.designtoken.DesignTokenHelper
import com.valvilio.rewards.uikit.style.RrukStyle

/**
 * A text view that takes one of the Radiant text styles.
 */
open class RrukLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * This holds the last style applied, and only setStyle changes it; it is null until then.
     */
    var style: RrukStyle.Style? = null
        private set

    /** Sets the size, weight and colour of [style]. */
    fun setStyle(style: RrukStyle.Style) {
        this.style = style
        // The dimension is read in whole pixels and set as pixels, so Android does not scale it a
        // second time as sp.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DesignTokenHelper.getDimen(context, style.textSize).toFloat())
        // The typeface is derived from the current one, so the font family stays and only the
        // weight changes.
        typeface = Typeface.create(typeface, if (style.bold) Typeface.BOLD else Typeface.NORMAL)
        setTextColor(DesignTokenHelper.getColor(context, style.textColor))
    }
}
