package com.valvilio.network.cashback.model

/**
 * Formats a tier's cash back for display: its current cash back and the "more cash back" text.
 */
interface CashBackFormatterHelper {
    fun getCashBackText(): String?

    fun getMoreCashBackText(): String?
}
