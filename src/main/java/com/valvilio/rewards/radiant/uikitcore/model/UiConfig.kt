/*
 * Turns the style a server sends with a UiComponent into values Compose can use: a sizing
 * modifier, padding, colours, corner shape, alignments, spacing, elevation and text settings.
 * Every field starts at a default, and setup overwrites fields from the component's config. Setup
 * returns the same instance, so it can be chained. Colours pass through parseColor, so a hex value
 * and a design-token name both work. Alignment is built in steps: the horizontal and vertical
 * values are read first, then merged into a single box alignment.
 */
package com.valvilio.rewards.radiant.uikitcore.model

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valvilio.rewards.radiant.uikitcore.extensions.parseColor
import com.valvilio.rewards.radiant.uikitrepository.model.Padding
import com.valvilio.rewards.radiant.uikitrepository.model.UiComponent
import java.util.Locale

/**
 * A component's style as Compose takes it, read from its [UiComponent.config]: colours (given or
 * by design token), shape, padding, alignment, spacing, size and text.
 */
class UiConfig {
    /**
     * Holds only the width and height sizing; padding is kept apart in padding and is applied
     * through the Modifier.padding(Padding?) extension.
     */
    var modifier: Modifier = Modifier
    var padding: Padding? = null
    var backgroundColor: Color = Default.backgroundColor
    var backgroundShape: Shape = RoundedCornerShape(0.dp)
    var contentColor: Color = Default.contentColor
    var contentAlignment: Alignment = Alignment.TopStart
    var horizontalAlignment: Alignment.Horizontal = Alignment.Start
    var verticalAlignment: Alignment.Vertical = Alignment.Top
    var contentAlign: TextAlign = TextAlign.Start
    var itemSpacing: Dp = 0.dp
    var buttonElevation: Dp = 0.dp
    var textStyle: TextStyle = TextStyle.Default
    /**
     * Kept as the raw string so that toTextCase can apply it to the text later.
     */
    var textCase: String? = null
    var textDecoration: TextDecoration? = null
    var textOverflow: TextOverflow = TextOverflow.Ellipsis
    /**
     * The default of Int.MAX_VALUE means the line count is not limited.
     */
    var maxLines: Int = Int.MAX_VALUE
    var contentScale: ContentScale = ContentScale.Crop

    /**
     * A component without a config leaves every field as it stands. Some fields are set only on a
     * match: the colours, horizontal and text alignment, and the text fields. These keep their
     * earlier values when the config leaves them out.
     */
    fun setup(component: UiComponent): UiConfig {
        val config = component.config ?: return this
        // Width is chained first, then height, onto a fresh Modifier. "FILL" fills, while null or
        // "WRAP" adds nothing. A number such as "120" gives 120.dp, and other text such as "abc"
        // adds nothing. Uppercasing with Locale.US keeps the match the same whatever the device
        // locale is.
        modifier = config.contentSizing?.let { sizing ->
            var m: Modifier = Modifier
            m = when (sizing.w?.uppercase(Locale.US)) {
                "FILL" -> m.fillMaxWidth()
                null, "WRAP" -> m
                else -> sizing.w.toIntOrNull()?.let { m.width(it.dp) } ?: m
            }
            when (sizing.h?.uppercase(Locale.US)) {
                "FILL" -> m.fillMaxHeight()
                null, "WRAP" -> m
                else -> sizing.h.toIntOrNull()?.let { m.height(it.dp) } ?: m
            }
        } ?: Modifier
        padding = config.padding
        // If a colour cannot be read, either as a hex value or as a token, the default or earlier
        // colour stays.
        config.backgroundColor?.parseColor()?.let { backgroundColor = it }
        config.contentColor?.parseColor()?.let { contentColor = it }
        // A missing radius, spacing or elevation counts as 0. For example, a cornerRadius of null
        // gives square corners, and 8 gives 8.dp rounding.
        backgroundShape = RoundedCornerShape(size(config.cornerRadius).dp)
        itemSpacing = size(config.itemSpacing).dp
        buttonElevation = size(config.elevation).dp
        // Only "CENTER" and "END" change anything here; any other value keeps Start on a fresh
        // instance.
        when (config.contentAlign?.uppercase(Locale.US)) {
            "CENTER" -> {
                horizontalAlignment = Alignment.CenterHorizontally
                contentAlign = TextAlign.Center
            }
            "END" -> {
                horizontalAlignment = Alignment.End
                contentAlign = TextAlign.End
            }
        }
        // The vertical alignment is always reassigned, and any unknown value falls back to Top.
        verticalAlignment = when (config.verticalAlign?.uppercase(Locale.US)) {
            "CENTER" -> Alignment.CenterVertically
            "BOTTOM" -> Alignment.Bottom
            else -> Alignment.Top
        }
        // This step must come after both alignments are set. For example, CENTER with BOTTOM gives
        // BottomCenter, and END with no vertical value gives TopEnd.
        contentAlignment = when (horizontalAlignment) {
            Alignment.CenterHorizontally -> when (verticalAlignment) {
                Alignment.CenterVertically -> Alignment.Center
                Alignment.Bottom -> Alignment.BottomCenter
                else -> Alignment.TopCenter
            }
            Alignment.End -> when (verticalAlignment) {
                Alignment.CenterVertically -> Alignment.CenterEnd
                Alignment.Bottom -> Alignment.BottomEnd
                else -> Alignment.TopEnd
            }
            else -> when (verticalAlignment) {
                Alignment.CenterVertically -> Alignment.CenterStart
                Alignment.Bottom -> Alignment.BottomStart
                else -> Alignment.TopStart
            }
        }
        // The text style picks up contentColor as it was parsed above. A missing size gives
        // Unspecified, so the size is inherited. Any weight other than "BOLD" in any case is
        // Normal. An unknown decoration clears the decoration.
        config.textProperty?.let { text ->
            textStyle = TextStyle(
                color = contentColor,
                fontSize = text.size?.sp ?: TextUnit.Unspecified,
                fontWeight = if (text.weight.equals("BOLD", ignoreCase = true)) FontWeight.Bold else FontWeight.Normal
            )
            textCase = text.textCase
            text.maxLines?.let { maxLines = it }
            textDecoration = when (text.decoration?.uppercase(Locale.US)) {
                "UNDERLINE" -> TextDecoration.Underline
                "STRIKETHROUGH" -> TextDecoration.LineThrough
                else -> null
            }
        }
        return this
    }

    /** A size given in dp, or zero. */
    private fun size(value: Int?): Int = value ?: 0
}
