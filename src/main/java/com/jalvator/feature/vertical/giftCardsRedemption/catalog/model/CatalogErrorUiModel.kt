/*
 * Wraps the bordered empty-error model shown when the catalog fails.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.catalog.model

import com.jalvator.uikit.compose.shared.emptyErrorState.BorderedEmptyErrorModel

class CatalogErrorUiModel(
    val errorModel: BorderedEmptyErrorModel
)
