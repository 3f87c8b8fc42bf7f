package com.jalvator.feature.vertical.giftCardsRedemption.catalog.model

import com.jalvator.feature.vertical.giftCardsRedemption.model.GiftCardErrorUiModel
import java.util.UUID

/** What the catalog screen shows. */
sealed class CatalogState {
    object Default : CatalogState()
    data class Success(val items: List<GiftCardCatalogItem>, val message: CatalogMessage?) : CatalogState()
    data class Error(val error: GiftCardErrorUiModel) : CatalogState()
}

/** The banner above the catalog: how the member's balance stands against the cards' values. */
sealed class CatalogMessage {
    /** The balance fits a card; it expires in [daysUntilExpiration] days (-1: no date). */
    data class ReadyToCashOut(val daysUntilExpiration: Int) : CatalogMessage()
    /** The balance is under every card's minimum, [minimumText]. */
    data class UnderLimit(val minimumText: String) : CatalogMessage()
    /** The balance is over every card's maximum, [maximumText]. */
    data class OverLimit(val maximumText: String) : CatalogMessage()
}

/** A card of the catalog as the list shows it. */
data class GiftCardCatalogItem(
    val id: UUID,
    val name: String,
    val imageUrl: String,
    val minValueText: String,
    val maxValueText: String,
    val isUnderMinimum: Boolean,
    val isOverMaximum: Boolean
)

/** What the member does on the catalog screen. */
sealed class CatalogAction {
    object LetsShopClicked : CatalogAction()
    object GoToHomepageClicked : CatalogAction()
    object OverLimitGotItClicked : CatalogAction()
    data class GiftCardSelected(val item: GiftCardCatalogItem) : CatalogAction()
}
