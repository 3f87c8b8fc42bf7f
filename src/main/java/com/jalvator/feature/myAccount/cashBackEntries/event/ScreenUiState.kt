package com.jalvator.feature.myAccount.cashBackEntries.event

/** What the member did on the cash back entries screen's states. */
sealed class ScreenUiState {
    /** The empty state's button: go shopping. */
    object LetsShopClicked : ScreenUiState()

    /** The error state's button: load the entries again. */
    object RefreshPageClicked : ScreenUiState()
}
