/*
 * Renders a configured button from a UiComponent and its UiData, and draws nothing when the button
 * text is null or empty. UiConfig, set up from the component, supplies the modifier, alignment,
 * shape, elevation, colours and text styling. Inside a Box parent, the modifier is replaced by an
 * alignment within that BoxScope. The same click handler goes on both the outer Box and the inner
 * Button. The text is converted to the configured case.
 */
package com.valvilio.rewards.radiant.uikitcore.component.old

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.valvilio.rewards.radiant.uikitcore.extensions.toTextCase
import com.valvilio.rewards.radiant.uikitcore.model.UiConfig
import com.valvilio.rewards.radiant.uikitcore.model.UiData
import com.valvilio.rewards.radiant.uikitrepository.model.UiComponent

import timber.log.Timber

@Composable
fun RadiantButton(
    uiComponent: UiComponent,
    uiData: UiData?,
) {
    Timber.d("Button Component: ${uiComponent.name}")
    val buttonTextValue = uiData?.uiButtonData?.text
    // Returning before emitting any composable leaves no layout for this component.
    if (buttonTextValue.isNullOrEmpty()) return
    val uiConfig = UiConfig().setup(uiComponent)

    // A missing listener becomes a no-op, so clickable and Button always get a handler.
    val onClickListener = uiData?.uiButtonData?.onClickListener ?: {}

    if (uiComponent.parentType == "Box") {
        // When parentType is "Box", scope must be a BoxScope or this cast throws; Modifier.align
        // is only reachable inside BoxScope, hence scope.run.
        val scope = uiComponent.scope as BoxScope
        scope.run {
            // This starts a new Modifier chain, so whatever modifier setup produced is replaced by
            // the alignment alone.
            uiConfig.modifier = Modifier.align(uiConfig.contentAlignment)
        }
    }
    // Chained after the alignment, so the whole aligned container is clickable and findable by its
    // test tag.
    val modifier = uiConfig.modifier
        .clickable(onClick = onClickListener)
        .testTag("ButtonContainer")

    Box(
        modifier = modifier,
        contentAlignment = uiConfig.contentAlignment
    ) {
        Button(
            modifier = Modifier.testTag("ButtonBackground").padding(end = 2.dp),
            onClick = onClickListener,
            shape = uiConfig.backgroundShape,
            elevation = ButtonDefaults.elevation(
                defaultElevation = uiConfig.buttonElevation
            ),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = uiConfig.backgroundColor,
                contentColor = uiConfig.contentColor,
            ),
            content = {

                Text(
                    modifier = Modifier.testTag("RadiantButton"),
                    text = uiData?.uiButtonData?.text!!.toTextCase(uiConfig.textCase),
                    overflow = uiConfig.textOverflow,
                    maxLines = uiConfig.maxLines,
                    style = uiConfig.textStyle
                )
            }
        )
    }
}
