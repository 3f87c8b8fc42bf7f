package com.jalvator.uikit.compose

import androidx.annotation.ColorRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jalvator.R
import com.valvilio.rewards.uikit.style.RrukStyle

/** The text style of a Radiant label style, in [color] (the style's own colour when null). */
@Composable
fun rrukTextStyle(style: RrukStyle.Style, @ColorRes color: Int? = null): TextStyle = TextStyle(
    color = colorResource(color ?: style.textColor),
    fontSize = with(LocalDensity.current) { dimensionResource(style.textSize).toSp() },
    fontWeight = if (style.bold) FontWeight.Bold else FontWeight.Normal
)

/**
 * A label in a Radiant style. [styleColor] or [textColor] replaces the style's colour
 * ([overrideColorStateList] is kept for the callers of the view version, where it lets the colour
 * replace the style's colour list).
 */
@Composable
fun RrukLabelViewComposable(
    text: String,
    style: RrukStyle.Style,
    modifier: Modifier = Modifier,
    @ColorRes styleColor: Int? = null,
    @ColorRes textColor: Int? = null,
    overrideColorStateList: Boolean = false
) {
    Text(text = text, modifier = modifier, style = rrukTextStyle(style, styleColor ?: textColor))
}

/** A label in a Radiant style; one that screen readers should not skip is marked as a heading. */
@Composable
fun LabelViewComposable(
    text: String,
    style: RrukStyle.Style,
    @ColorRes color: Int? = null,
    modifier: Modifier = Modifier,
    isScreenReaderImportantForAccessibility: Boolean = false
) {
    val semantics = if (isScreenReaderImportantForAccessibility) modifier.semantics { heading() } else modifier
    Text(text = text, modifier = semantics, style = rrukTextStyle(style, color))
}

/** The large filled button of a screen's main action, [marginTop] dp below what is above it. */
@Composable
fun RrukPrimaryLargeButtonComposable(
    title: String,
    modifier: Modifier = Modifier,
    marginTop: Float = 0f,
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = modifier.padding(top = marginTop.dp).fillMaxWidth(),
        shape = RoundedCornerShape(dimensionResource(R.dimen.radiantEffectBorderRadiusUi)),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colorResource(R.color.radiantColorFillCtaPrimary),
            contentColor = colorResource(R.color.radiantColorTextInverse)
        )
    ) {
        Text(title, style = rrukTextStyle(RrukStyle.Style.STYLE_SUBHEADER_SMALL, R.color.radiantColorTextInverse))
    }
}

/** A button that reads as a link. */
@Composable
fun RrukLinkButtonComposable(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    TextButton(onClick = onClick, modifier = modifier) {
        Text(text, style = rrukTextStyle(RrukStyle.Style.STYLE_BUTTON_LINK))
    }
}
