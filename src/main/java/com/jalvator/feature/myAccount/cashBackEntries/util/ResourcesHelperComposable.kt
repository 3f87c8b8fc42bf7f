/*
 * Gives composables a ResourcesHelper that is built once per context and kept across
 * recompositions.
 */
package com.jalvator.feature.myAccount.cashBackEntries.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/** The resources helper of the composition's context. */
@Composable
fun resourcesHelper(): ResourcesHelper {
    val context = LocalContext.current
    // A different context builds a new helper.
    return remember(context) { ResourcesHelper(context) }
}
