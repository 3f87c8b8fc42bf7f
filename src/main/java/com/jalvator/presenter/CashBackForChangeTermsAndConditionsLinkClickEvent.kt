package com.jalvator.presenter

/**
 * Fired when cash back for change account terms & condition link text is clicked
 */
class CashBackForChangeTermsAndConditionsLinkClickEvent
