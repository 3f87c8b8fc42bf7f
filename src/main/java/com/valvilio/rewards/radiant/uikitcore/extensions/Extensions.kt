package com.valvilio.rewards.radiant.uikitcore.extensions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding as layoutPadding
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ripple
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.valvilio.rewards.radiant.uikitrepository.RepositoryManager
import com.valvilio.rewards.radiant.uikitrepository.model.Padding
import java.util.Locale

/** Pads by a component's padding (dp); none when it has none. */
fun Modifier.padding(padding: Padding?): Modifier =
    if (padding == null) this
    else layoutPadding(start = padding.start.dp, top = padding.top.dp, end = padding.end.dp, bottom = padding.bottom.dp)

/** The text in [textCase]: "UPPER", "LOWER" or "TITLE" (each word capitalised); as it is otherwise. */
fun String.toTextCase(textCase: String?): String = when (textCase?.uppercase(Locale.US)) {
    "UPPER" -> uppercase()
    "LOWER" -> lowercase()
    "TITLE" -> split(" ").joinToString(" ") { word -> word.replaceFirstChar { it.titlecase() } }
    else -> this
}

/**
 * The colour of "#RRGGBB" or "#AARRGGBB", or of the design token of that name; null when it is
 * neither.
 */
fun String.parseColor(): Color? {
    val hex = if (startsWith("#")) this else RepositoryManager.designTokens?.colors?.get(this) ?: return null
    return try {
        Color(android.graphics.Color.parseColor(hex))
    } catch (e: IllegalArgumentException) {
        null
    }
}

/** Clickable with the material ripple. */
fun Modifier.clickableWithRipple(onClick: () -> Unit): Modifier = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = ripple(),
        onClick = onClick
    )
}
