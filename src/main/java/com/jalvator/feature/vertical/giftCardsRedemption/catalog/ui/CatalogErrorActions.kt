package com.jalvator.feature.vertical.giftCardsRedemption.catalog.ui

import com.jalvator.uikit.compose.shared.emptyErrorState.BorderedEmptyErrorActions

/** What the catalog's error card does when its button is tapped. */
fun interface CatalogErrorActions : BorderedEmptyErrorActions
