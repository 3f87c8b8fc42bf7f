/*
 * Holds the payment-methods screen state as one immutable value; elements of paymentMethods are
 * untyped.
 */
package com.jalvator.feature.myAccount.paymentSettings.paymentMethods.model

data class PaymentMethodUiState(
    val userEmail: String,
    val paymentMethods: List<*>,
    val refreshing: Boolean,
    val popupState: PopupUiState?
)
