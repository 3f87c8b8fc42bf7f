/*
 * Fills an EmptyErrorState with the empty-state image and strings and renders it through
 * EmptyErrorStateView. Only the title depends on whether the user is new. A button tap is reported
 * upward as ScreenUiState.LetsShopClicked.
 */
package com.jalvator.feature.myAccount.cashBackEntries.view

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jalvator.R
import com.jalvator.feature.myAccount.cashBackEntries.event.ScreenUiState
import com.jalvator.feature.myAccount.cashBackEntries.model.EmptyErrorState
import com.jalvator.feature.myAccount.cashBackEntries.util.ResourcesHelper

@Composable
fun EmptyStateView(
    helper: ResourcesHelper,
    isNewUser: Boolean,
    onItemClicked: (uiState: ScreenUiState) -> Unit,
) {
    val dimensHelper = helper.dimensHelper
    val horizontalPadding =
        dimensHelper.getDimen(R.dimen.radiantSizePaddingGrande)
    val topPadding =
        dimensHelper.getDimen(R.dimen.radiantSizePaddingMedium)
    val bottomPadding =
        dimensHelper.getDimen(R.dimen.radiantSizePaddingVenti)
    // The top padding is medium and the bottom padding is venti, so this variant has uneven
    // vertical inner padding.
    val contentModifier =
        Modifier.padding(
            horizontalPadding.dp,
            topPadding.dp,
            horizontalPadding.dp,
            bottomPadding.dp
        )
    val emptyErrorState = EmptyErrorState(
        contentModifier = contentModifier,
        imageResId = R.drawable.cash_back_entries_empty_state_image,
        title = if (isNewUser) R.string.cash_back_entries_empty_state_new_user_title
        else R.string.cash_back_entries_empty_state_existing_inactive_user_title,
        subTitle = R.string.cash_back_entries_empty_state_sub_title,
        buttonTitle = R.string.cash_back_entries_empty_state_button_text
    )
    // This wraps the shared no-argument click callback so the caller receives a typed screen
    // event.
    EmptyErrorStateView(helper, emptyErrorState) {
        onItemClicked(ScreenUiState.LetsShopClicked)
    }
}
