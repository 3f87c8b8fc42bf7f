/*
 * Draws one text element from a UiComponent and optional UiData, styled through UiConfig. It draws
 * nothing when there is no text. An outer box handles placement and an inner box paints the
 * background.
 */
package com.valvilio.rewards.radiant.uikitcore.component.old

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import com.valvilio.rewards.radiant.uikitcore.extensions.padding
import com.valvilio.rewards.radiant.uikitcore.extensions.toTextCase
import com.valvilio.rewards.radiant.uikitcore.model.UiConfig
import com.valvilio.rewards.radiant.uikitcore.model.UiData
import com.valvilio.rewards.radiant.uikitrepository.model.UiComponent

import timber.log.Timber

@Composable
fun RadiantText(
    component: UiComponent,
    data: UiData?
) {
    Timber.d("Text Component: ${component.name}")
    // check if text has data
    val text = data?.uiTextData?.text
    // This returns before any layout when the data, its text data or the text is null or empty, so
    // such entries take no space in the parent.
    if (text.isNullOrEmpty()) return

    // setup
    val config = UiConfig().setup(component)
    // inside a Box parent, align within the parent's scope
    if (component.parentType == "Box") {
        // This replaces any modifier built by setup with just the alignment inside the parent box.
        config.modifier = with(component.scope as BoxScope) { Modifier.align(config.contentAlignment) }
    }

    Box(modifier = config.modifier.testTag("TextContainer")) {
        // The padding sits on the Text rather than here, so it falls inside the background.
        Box(
            modifier = Modifier
                .background(config.backgroundColor, config.backgroundShape)
                .testTag("TextBackground"),
            contentAlignment = config.contentAlignment
        ) {
            Text(
                modifier = Modifier
                    .padding(config.padding)
                    .testTag("RadiantText"),
                text = text.toTextCase(config.textCase),
                color = config.contentColor,
                textDecoration = config.textDecoration,
                textAlign = config.contentAlign,
                overflow = config.textOverflow,
                maxLines = config.maxLines,
                style = config.textStyle
            )
        }
    }
}
