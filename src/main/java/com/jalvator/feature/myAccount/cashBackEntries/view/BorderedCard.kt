/*
 * Draws a flat Material card whose outline width and corner radius both come from dimension
 * lookups through the supplied ResourcesHelper. Callers pass the modifier and the content slot,
 * and may override the border and fill colors.
 */
package com.jalvator.feature.myAccount.cashBackEntries.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp

import com.jalvator.R
import com.jalvator.feature.myAccount.cashBackEntries.util.ResourcesHelper

/**
 * The border defaults to onSurface and the fill to surface, so with defaults the outline shows
 * against the fill.
 */
@Composable
fun BorderedCard(
    helper: ResourcesHelper,
    borderColor: Color = MaterialTheme.colors.onSurface,
    backgroundColor: Color = MaterialTheme.colors.surface,
    modifier: Modifier,
    content: @Composable () -> Unit,
) {

    val dimensHelper = helper.dimensHelper
    // The looked-up thickness is wrapped with dp, so the number is taken as density-independent
    // pixels, and a SolidColor brush gives the outline one uniform color.
    val border = BorderStroke(
        width = dimensHelper.getDimension(R.dimen.divider_thickness).dp,
        brush = SolidColor(value = borderColor)
    )
    // Elevation is zero, so the card casts no shadow and only the border separates it from its
    // surroundings.
    Card (
        modifier = modifier,
        shape = RoundedCornerShape(dimensHelper.getDimension(R.dimen.radiantSizePaddingXsmall).dp),
        backgroundColor = backgroundColor,
        border = border,
        elevation = 0.dp,
    ){
        content()
    }
}
