/*
 * Renders the error variant of the shared card by passing error-specific images and strings to
 * EmptyErrorStateView. A button tap is reported as ScreenUiState.RefreshPageClicked. Unlike the
 * empty state, nothing here depends on the user.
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
fun ErrorStateView(
    helper: ResourcesHelper,
    onItemClicked: (uiState: ScreenUiState) -> Unit,
) {
    val dimensHelper = helper.dimensHelper
    val horizontalPadding =
        dimensHelper.getDimen(R.dimen.radiantSizePaddingLarge)
    val topPadding =
        dimensHelper.getDimen(R.dimen.radiantSizePaddingGrande)
    val bottomPadding =
        dimensHelper.getDimen(R.dimen.radiantSizePaddingGrande)
    // The top and bottom padding both use the grande value, so the content is vertically
    // symmetric, and the sides use large.
    val contentModifier =
        Modifier.padding(
            horizontalPadding.dp,
            topPadding.dp,
            horizontalPadding.dp,
            bottomPadding.dp
        )
    val emptyErrorState = EmptyErrorState(
        contentModifier = contentModifier,
        imageResId = R.drawable.cash_back_entries_error_state_image,
        title = R.string.cash_back_entries_error_state_title,
        subTitle = R.string.cash_back_entries_error_state_sub_title,
        buttonTitle = R.string.cash_back_entries_error_state_button_text
    )
    // The button click becomes a refresh request; the caller is expected to reload the page.
    EmptyErrorStateView(helper, emptyErrorState) {
        onItemClicked(ScreenUiState.RefreshPageClicked)
    }
}
