/*
 * Draws a horizontal row styled from a UiComponent. UiConfig().setup turns the component into a
 * modifier, padding, background colour and shape, spacing and alignment. The caller's children are
 * placed inside with spacedBy, so one config value sets the gap between children and another sets
 * their horizontal alignment.
 */
package com.valvilio.rewards.radiant.uikitcore.component.old

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.testTag

import com.valvilio.rewards.radiant.uikitcore.extensions.padding
import com.valvilio.rewards.radiant.uikitcore.model.UiConfig
import com.valvilio.rewards.radiant.uikitrepository.model.UiComponent

import timber.log.Timber

@Composable
fun RadiantRow(
    uiComponent: UiComponent,
    children: @Composable RowScope.() -> Unit
) {
    // Padding comes before background in the modifier chain below, so the padding lies outside the
    // painted background shape.
    Timber.d("Row ${uiComponent.group}")
    // setup
    val config = UiConfig().setup(uiComponent)
    // widget
    Row(
        modifier = config.modifier
            .padding(config.padding)
            .background(config.backgroundColor, config.backgroundShape)
            .testTag("RowBackground"),
        horizontalArrangement = Arrangement.spacedBy(
            space = config.itemSpacing,
            alignment = config.horizontalAlignment
        ),
        verticalAlignment = config.verticalAlignment,
        content = children
    )
}
