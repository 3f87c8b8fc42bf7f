/*
 * Holds refer-a-friend page content as plain strings; scheduled campaigns default to an empty
 * list, while referredFriends is mutable and stays null until assigned.
 */
package com.domain.model

data class ReferAFriend(
    val pageTitle: String,
    val pageMessage: String,
    val bonusAmount: String,
    val storeDetailTitle: String,
    val storeDetailMessage: String,
    val phone2xImage: String,
    val tablet2xImage: String,
    val pageImage3x: String,
    val conditionsText: String,
    val pageDescription: String,
    val scheduledCampaigns: List<String> = emptyList(),
    var referredFriends: List<ReferralFriend>? = null
)
