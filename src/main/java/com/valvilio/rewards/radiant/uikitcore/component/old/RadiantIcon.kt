package com.valvilio.rewards.radiant.uikitcore.component.old

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource

import com.valvilio.rewards.radiant.uikitcore.extensions.padding
import com.valvilio.rewards.radiant.uikitcore.model.UiConfig
import com.valvilio.rewards.radiant.uikitcore.model.UiData
import com.valvilio.rewards.radiant.uikitcore.provider.UiDataProvider
import com.valvilio.rewards.radiant.uikitrepository.model.UiComponent

import timber.log.Timber

/**
 * Renders an icon based on the provided resource identifier in [UiData].
 * Nothing is rendered when no icon is given.
 *
 * Layout and styling are driven by the [UiConfig] associated with the [uiComponent]:
 * - Content Alignment: Positioning of the icon within the box.
 * - Background: Color and shape of the box behind the icon; the icon is clipped to the same shape.
 * - Tint: The content color of the configuration.
 *
 * @param uiComponent The [UiComponent] containing layout and style configuration.
 * @param uiData The [UiData] containing the icon resource ID and accessibility description.
 */
@Composable
fun RadiantIcon(
    uiComponent: UiComponent,
    uiData: UiData?
) {
    Timber.d("Icon Resource: ${uiComponent.name}")

    val icon = uiData?.uiIconData?.icon

    // Returning before the config is built means an empty or missing icon takes no space, not even
    // for padding.
    if (icon.isNullOrEmpty()) return

    val config = UiConfig().setup(uiComponent)

    // contentAlignment places the inner background box within the padded container.
    Box(
        config.modifier
            .padding(config.padding)
            .testTag("IconContainer"),
        contentAlignment = config.contentAlignment
    ) {
        Box(
            modifier = Modifier
                .background(
                    color = config.backgroundColor,
                    shape = config.backgroundShape,
                )
                .testTag("IconBackground")
        ) {
            // getIcon maps the string to the resource id that painterResource needs. Clipping to
            // the background shape keeps the icon inside the same outline as its background.
            Icon(
                painter = painterResource(UiDataProvider.getIcon(icon)),
                contentDescription = uiData?.uiIconData?.iconDescription ?: "",
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(config.backgroundShape)
                    .clipToBounds()
                    .testTag("RadiantIcon"),
                tint = config.contentColor
            )
        }
    }
}
