package com.jalvator.feature.myAccount.cashbackBalance.bookkeeper.program

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The texts and art the cash back balance and its entries show for one reward program (cash back or points):
 * string ids, but for [balanceCardImage], a drawable id.
 */
interface RewardProgramResources {
    @get:StringRes val pendingStatusDescription: Int
    @get:StringRes val emptyStateNewUserTitle: Int
    @get:StringRes val emptyStateExistingInactiveUserTitle: Int
    @get:StringRes val headerTitle: Int
    @get:StringRes val headerSubtitle: Int?
    @get:StringRes val progress: Int
    @get:StringRes val creditCard: Int
    @get:StringRes val travel: Int
    @get:StringRes val dining: Int
    @get:StringRes val ineligible: Int
    @get:StringRes val cashBackProcess: Int
    @get:StringRes val cashBackConfirmed: Int
    @get:StringRes val cashBackConfirmedDetails: Int
    @get:StringRes val reward: Int
    @get:StringRes val lifetimeCashBack: Int
    @get:StringRes val howToEarn: Int
    @get:StringRes val referAndEarn: Int
    @get:StringRes val nextPayment: Int
    @get:DrawableRes val balanceCardImage: Int
    @get:StringRes val cashBackText: Int
}
