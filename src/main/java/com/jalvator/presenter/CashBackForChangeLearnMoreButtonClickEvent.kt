package com.jalvator.presenter

/**
 * Fired when cash back for change learn more button is clicked
 */
class CashBackForChangeLearnMoreButtonClickEvent
