/*
 * A text view that styles itself as a button when it is built, taking its padding, text size,
 * elevation and ripple background from resources.
 */
package com.jalvator.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import com.jalvator.R

class CCPADoNotSellButton(
    context: Context?,
    attrs: AttributeSet?
) : TextView(context, attrs) {
    init {
        val horizontalPadding =
            resources.getDimension(R.dimen.standard_padding_2_1).toInt()
        val verticalPadding = resources.getDimension(R.dimen.standard_padding_3_8).toInt()
        setPadding(
            horizontalPadding,
            verticalPadding,
            horizontalPadding,
            verticalPadding
        )

        // getDimension already returns pixels, so the pixel unit keeps the default scaled unit
        // from converting the size a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.button_textsize))
        setElevation(resources.getDimension(R.dimen.elevation_footer))
        // Removing font padding keeps the height to the text plus the explicit vertical padding.
        includeFontPadding = false
        background =
            resources.getDrawable(R.drawable.ccpa_dns_button_ripple, getContext().theme)
    }
}
