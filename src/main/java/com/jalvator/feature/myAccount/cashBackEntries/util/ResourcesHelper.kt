package com.jalvator.feature.myAccount.cashBackEntries.util

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat

/** The cash back entries' dimensions and colours, read from the app's resources for the Compose views. */
class ResourcesHelper(context: Context) {

    val dimensHelper = DimensHelper(context)
    val colorHelper = ColorHelper(context)

    /** Dimensions in dp: the resource's value over the screen's density. */
    class DimensHelper(val context: Context) {
        val density: Density = Density(context)

        fun getDimension(@DimenRes id: Int): Float = context.resources.getDimension(id) / density.density

        fun getDimen(@DimenRes id: Int): Float = getDimension(id)

        fun getDp(@DimenRes id: Int): Dp = getDimension(id).dp
    }

    class ColorHelper(val context: Context) {
        fun getColor(@ColorRes id: Int): Color = Color(ContextCompat.getColor(context, id))
    }
}
