package com.domain.model

/**
 * Only referredFriends is mutable, and it defaults to null, so readers must handle its absence.
 */
data class ReferAFriend(
    val referPageTitle: String,
    val referPageMessage: String,
    val referBonusAmount: String,
    val referStoreDetailTitle: String,
    val referStoreDetailMessage: String,
    val referImagePhone2x: String,
    val referImageTablet2x: String,
    val referPageImage3x: String,
    val conditionsText: String,
    val referPageDescription: String,
    val scheduledCampaigns: List<String>,
    var referredFriends: List<ReferralFriend>? = null
)
