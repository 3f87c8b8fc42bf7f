package com.jalvator.presenter

/**
 * Fired when cash back for change module settings toggle switch is clicked
 * @property checked Current value of the toggle switch - Donation Status
 */
class CashBackForChangeDonationStatusSwitchClickEvent (val checked: Boolean)
