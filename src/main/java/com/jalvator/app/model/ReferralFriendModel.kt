/*
 * Display-ready referral friend row: text fields plus flags that control which extra views appear.
 */
package com.jalvator.app.model

data class ReferralFriendModel(
    val emailText: String,
    val formattedDate: String,
    val statusText: String,
    val stateText: String,
    val shouldStateAndCheckBeVisible: Boolean,
    val shouldInfoBeVisible: Boolean
)
