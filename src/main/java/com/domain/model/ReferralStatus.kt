/*
 * Pairs a nullable total count with the list of referred friends.
 */
package com.domain.model

data class ReferralStatus(
    val total: Int?,
    val friends: List<ReferralFriend>
)
