/*
 * Renders the gift card catalog's error state as a bordered empty-error card. It passes the
 * model's error content, the resources helper and the actions straight through, and adds padding
 * sized from dimension resources.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.catalog.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.jalvator.R
import com.jalvator.feature.myAccount.cashBackEntries.util.ResourcesHelper
import com.jalvator.feature.vertical.giftCardsRedemption.catalog.model.CatalogErrorUiModel
import com.jalvator.uikit.compose.shared.emptyErrorState.BorderedEmptyErrorCard

@Composable
fun CatalogErrorCard(
    model: CatalogErrorUiModel,
    helper: ResourcesHelper,
    actions: CatalogErrorActions
) {
    // Top padding is the small and xlarge padding dimensions added together, so it is larger than
    // the xlarge bottom padding.
    val topPadding = helper.dimensHelper.getDp(R.dimen.radiantSizePaddingSmall) + helper.dimensHelper.getDp(R.dimen.radiantSizePaddingXlarge)
    // Padding order is start, top, end, bottom: large on both sides and xlarge at the bottom.
    BorderedEmptyErrorCard(
        modifier = Modifier.padding(
            helper.dimensHelper.getDp(R.dimen.radiantSizePaddingLarge),
            topPadding,
            helper.dimensHelper.getDp(R.dimen.radiantSizePaddingLarge),
            helper.dimensHelper.getDp(R.dimen.radiantSizePaddingXlarge)
        ),
        resourcesHelper = helper,
        model = model.errorModel,
        actions = actions
    )
}
