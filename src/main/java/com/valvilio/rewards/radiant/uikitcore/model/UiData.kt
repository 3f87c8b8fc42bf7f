package com.valvilio.rewards.radiant.uikitcore.model

import androidx.compose.ui.graphics.Color

/** The content a component shows; each kind of component reads its own part. */
data class UiData(
    val uiTextData: UiTextData? = null,
    val uiButtonData: UiButtonData? = null,
    val uiIconData: UiIconData? = null,
    val uiMediaData: UiMediaData? = null,
    val uiContainerData: UiContainerData? = null,
)

data class UiTextData(val text: String? = null)

data class UiButtonData(val text: String? = null, val onClickListener: (() -> Unit)? = null)

data class UiIconData(val icon: String? = null, val iconDescription: String? = null)

data class UiContainerData(val backgroundColor: String? = null, val onClickListener: (() -> Unit)? = null)

/** A picture or a muted video; [videoLoopCount] -1 loops for ever. */
data class UiMediaData(
    val imageUrl: String? = null,
    val imageDescription: String? = null,
    val placeholderImage: String? = null,
    val errorImage: String? = null,
    val videoUrl: String? = null,
    val videoLoopCount: Int? = null,
    val autoPlay: Boolean = true,
    val backgroundColor: String? = null,
)

/** What a component without a style of its own takes. */
object Default {
    val backgroundColor = Color.Transparent
    val contentColor = Color(0xFF1F1F1F)
}
