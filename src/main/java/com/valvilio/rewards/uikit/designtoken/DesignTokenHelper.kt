package com.valvilio.rewards.uikit.designtoken

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat

/**
 * Reads the Radiant design tokens (colour and dimension resources) for views built in code.
 */
object DesignTokenHelper {

    /** The colour token as an ARGB int. */
    @JvmStatic
    fun getColor(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    /** The dimension token in whole pixels. */
    @JvmStatic
    fun getDimen(context: Context, @DimenRes dimenRes: Int): Int = context.resources.getDimensionPixelSize(dimenRes)
}
