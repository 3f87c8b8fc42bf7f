package com.valvilio.rewards.radiant.uikitcore.component.old

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import com.valvilio.rewards.radiant.uikitcore.extensions.clickableWithRipple
import com.valvilio.rewards.radiant.uikitcore.extensions.padding
import com.valvilio.rewards.radiant.uikitcore.extensions.parseColor
import com.valvilio.rewards.radiant.uikitcore.model.UiConfig
import com.valvilio.rewards.radiant.uikitcore.model.UiData
import com.valvilio.rewards.radiant.uikitrepository.model.UiComponent

import timber.log.Timber

/**
 * A versatile card component for displaying content in a boxed container.
 *
 * This component supports a background color/shape and is always clickable; the click
 * listener and background color from [uiData] are used when provided.
 *
 * @param uiComponent The [UiComponent] containing structural and style configuration for the card.
 * @param uiData The optional [UiData] providing the background color and click listener.
 * @param children The slot composable where the card's content is rendered within a [BoxScope].
 */
@Composable
fun RadiantCard(
    uiComponent: UiComponent,
    uiData: UiData? = null,
    children: @Composable BoxScope.() -> Unit
) {
    Timber.d("Card ${uiComponent.group}")

    val config =
        UiConfig().setup(uiComponent)

    // Padding comes before the click handler, so the ripple and touch area sit inside the padding.
    // The card is always clickable: without a listener an empty lambda still shows the ripple but
    // does nothing.
    Box(
        modifier = config.modifier
            .padding(config.padding)
            .clickableWithRipple(
                uiData?.uiContainerData?.onClickListener ?: {}
            )
            .testTag("CardContainer")
    ) {

        // The background sits on an inner box so it is drawn inside the padding. A color from
        // uiData takes precedence over the configured one.
        Box(
            modifier = Modifier
                .testTag("CardBackground")
                .fillMaxWidth()
                .background(
                    color = uiData?.uiContainerData?.backgroundColor?.parseColor()
                        ?: config.backgroundColor,
                    shape = config.backgroundShape
                )
        ) {
            children()
        }
    }
}
