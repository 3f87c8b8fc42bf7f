package com.jalvator.feature.myAccount.paymentSettings.paymentMethods.model

/** A popup the payment methods screen shows over its list; its state holds none when no popup is open. */
class PopupUiState
