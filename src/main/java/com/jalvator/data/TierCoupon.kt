package com.jalvator.data

/**
 * One offer tier of a partner store, shown as a coupon: its title, its cash back line, its
 * description, the terms (or the store's URL name when the tier has none) and the store.
 */
data class TierCoupon(
    val title: String,
    val cashBackText: String,
    val description: String,
    val terms: String,
    val store: StoreModel
)
