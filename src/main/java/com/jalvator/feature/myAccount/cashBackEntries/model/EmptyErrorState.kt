/*
 * Bundles a Compose Modifier with four Int fields, named as image and text resources, into one
 * immutable value.
 */
package com.jalvator.feature.myAccount.cashBackEntries.model

import androidx.compose.ui.Modifier

data class EmptyErrorState(
    val contentModifier: Modifier,
    val imageResId: Int,
    val title: Int,
    val subTitle: Int,
    val buttonTitle: Int
)
