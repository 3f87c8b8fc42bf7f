package com.jalvator.feature.vertical.giftCardsRedemption.model

import com.jalvator.uikit.compose.shared.emptyErrorState.BorderedEmptyErrorModel

/** An error page of the gift card screens. */
data class GiftCardErrorUiModel(val errorState: BorderedEmptyErrorModel)
