package com.valvilio.rewards.uikit.util

import android.content.Context
import com.jalvator.R
import com.valvilio.rewards.uikit.designtoken.DesignTokenHelper

/** The margins of the feed's grid at the start and the end of a row, in pixels. */
object ResponsiveGridHelper {

    @JvmStatic
    fun getFeedMarginStart(context: Context): Int = DesignTokenHelper.getDimen(context, R.dimen.standard_padding_5_4)

    @JvmStatic
    fun getFeedMarginEnd(context: Context): Int = DesignTokenHelper.getDimen(context, R.dimen.standard_padding_5_4)
}
