package com.valvilio.rewards.radiant.uikitcore.component.old

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.testTag

import com.valvilio.rewards.radiant.uikitcore.extensions.padding
import com.valvilio.rewards.radiant.uikitcore.model.UiConfig
import com.valvilio.rewards.radiant.uikitrepository.model.UiComponent

import timber.log.Timber

/**
 * A flexible vertical layout container that stacks its children.
 *
 * Supports customizable alignment, spacing between items, and background styling
 * defined in the [UiComponent] configuration.
 *
 * @param uiComponent The [UiComponent] containing layout and style configuration.
 * @param children The slot composable for elements rendered within the [ColumnScope].
 */
@Composable
fun RadiantColumn(
    uiComponent: UiComponent,
    children: @Composable ColumnScope.() -> Unit
) {
    Timber.d("Column ${uiComponent.group}")

    val config = UiConfig().setup(uiComponent)

    // Padding precedes background, so the color fills only the area inside the padding.
    var modifierX = config.modifier
        .padding(config.padding)
        .background(
            color = config.backgroundColor,
            shape = config.backgroundShape
        )
        .testTag("ColumnBackground")

    // Inside a row, a column with FILL height takes the remaining space of the row
    if (uiComponent.parentType == "Row" &&
        uiComponent.config?.contentSizing?.h == "FILL"
    ) {
        // Whenever parentType is "Row", scope must be a RowScope; the cast throws otherwise.
        val scope = uiComponent.scope as RowScope
        modifierX = with(scope) {
            // weight is only available inside RowScope, hence with(scope). A weight of 1f shares
            // the row's leftover width with the other weighted children.
            modifierX.fillMaxHeight().weight(1f, fill = true)
        }
    }

    // spacedBy puts a fixed gap between children and aligns the whole group when there is extra
    // height.
    Column(
        modifier = modifierX,
        verticalArrangement = Arrangement.spacedBy(config.itemSpacing, config.verticalAlignment),
        horizontalAlignment = config.horizontalAlignment,
        content = children,
    )
}
