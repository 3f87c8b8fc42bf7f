package com.jalvator.util.currency

import com.jalvator.util.AuthenticationManager
import com.jalvator.util.StringHelper

/**
 * Money as the current region shows it. An amount without a currency code is in the region's
 * currency (US dollars, Canadian dollars in Canada, pounds in the UK; the market comes from
 * [AuthenticationManager.getMarketId]).
 */
object CurrencyFeatureConfig {

    /** The currency of the current region. */
    @JvmStatic
    fun getDefaultCurrencyCode(): String = when (AuthenticationManager.getMarketId()) {
        "CA" -> "CAD"
        "GB", "UK" -> "GBP"
        else -> "USD"
    }

    /** With cents always: 25.0 -> "$25.00". */
    @JvmStatic
    fun formatCurrency(amount: Double, currencyCode: String?): String =
        StringHelper.formatCurrency(amount, currencyCode ?: getDefaultCurrencyCode())

    @JvmStatic
    fun formatCurrency(currencyCode: String?, amount: Double): String = formatCurrency(amount, currencyCode)

    /** Whole amounts without cents: 25.0 -> "$25", 2.5 -> "$2.50". */
    @JvmStatic
    fun formatAmount(amount: Double, currencyCode: String?): String =
        StringHelper.getCashStringWithCurrency(amount, currencyCode ?: getDefaultCurrencyCode())

    @JvmStatic
    fun formatAmount(currencyCode: String?, amount: Double): String = formatAmount(amount, currencyCode)
}
