package com.valvilio.rewards.uikit.util

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

/** Drawable helpers of the ui kit. */
object DrawableHelper {

    /** A copy of the drawable that can be tinted without changing other users of the same art; null for null. */
    @JvmStatic
    fun copy(drawable: Drawable?): Drawable? = drawable?.constantState?.newDrawable()?.mutate() ?: drawable?.mutate()

    /** A colour for each state of a control: disabled, pressed, then every other state. */
    @JvmStatic
    fun getColorStateList(disabled: Int, pressed: Int, default: Int): ColorStateList =
        getColorStateList(disabled, pressed, default, default)

    /** A colour for each state of a control: disabled, pressed, focused, then every other state. */
    @JvmStatic
    fun getColorStateList(disabled: Int, pressed: Int, focused: Int, default: Int): ColorStateList = ColorStateList(
        arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_focused),
            intArrayOf(),
        ),
        intArrayOf(disabled, pressed, focused, default),
    )
}
