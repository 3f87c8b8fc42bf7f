package com.jalvator.fragment;

/**
 * Posted when the member leaves the payment settings result dialog by its negative button; My Account then opens the
 * referral screen or home.
 */
public class PaymentSettingsResultDialogNegativeButtonClickedEvent {
}
