package com.jalvator.uikit.compose.shared.emptyErrorState

import androidx.annotation.DrawableRes

/** An empty or error state in a bordered card: a picture, a header, one message and a button. */
data class BorderedEmptyErrorModel(
    @DrawableRes val headerDrawableRes: Int,
    val header: String,
    val messageBullet1: String,
    val buttonText: String
)
