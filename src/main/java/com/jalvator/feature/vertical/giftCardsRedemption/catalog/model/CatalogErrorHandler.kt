/*
 * Builds the bordered error model that the catalog screen shows when its request fails, with the
 * robot image and localized header, first bullet and button text.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.catalog.model

import com.jalvator.R
import com.jalvator.uikit.compose.shared.emptyErrorState.BorderedEmptyErrorModel
import com.valvilio.corebase.utils.StringHelper
import javax.inject.Inject

/**
 * Error handler that provides error UI models for Gift Card Catalog API failures.
 */
class CatalogErrorHandler @Inject constructor() {
    /**
     * Each call returns a new model, and orEmpty turns any string the helper cannot supply into an
     * empty one.
     */
    fun createErrorModel(): BorderedEmptyErrorModel =
        BorderedEmptyErrorModel(
            headerDrawableRes = R.drawable.error_robot,
            header = StringHelper.getString(R.string.gift_cards_catalog_error_robot_header).orEmpty(),
            messageBullet1 = StringHelper.getString(R.string.gift_cards_catalog_error_robot_subheader_1).orEmpty(),
            buttonText = StringHelper.getString(R.string.gift_cards_catalog_error_robot_button).orEmpty()
        )
}
