/*
 * Supplies the points-based wording and images behind RewardProgramResources, returning fixed
 * resource ids from constant getters.
 */
package com.jalvator.feature.myAccount.cashbackBalance.bookkeeper.program

import com.jalvator.R

/**
 * A data object gives a readable toString and equality by identity, so a chosen program is easy to
 * compare and log.
 */
data object AmexRewardProgramResources : RewardProgramResources {
    override val pendingStatusDescription: Int
        get() = R.string.points_pending_status_bottom_sheet_description
    override val emptyStateNewUserTitle: Int
        get() = R.string.cash_back_entries_empty_points_state_new_user_title
    override val emptyStateExistingInactiveUserTitle: Int
        get() = R.string.cash_back_entries_empty_state_points_old_user_title
    override val headerTitle: Int
        get() = R.string.cash_back_entries_points_header_title
    /**
     * Non-null here, while the cash-back set returns null, so callers of this nullable property
     * cannot assume a subtitle.
     */
    override val headerSubtitle: Int?
        get() = R.string.cash_back_entries_amex_header_subtitle
    override val progress: Int
        get() = R.string.transaction_details_progress_points
    override val creditCard: Int
        get() = R.string.transaction_details_progress_credit_card_points
    override val travel: Int
        get() = R.string.transaction_details_progress_travel_points
    override val dining: Int
        get() = R.string.transaction_details_progress_dining_points
    override val ineligible: Int
        get() = R.string.transaction_details_progress_ineligible_points
    override val cashBackProcess: Int
        get() = R.string.transaction_details_progress_points_process
    /**
     * The one progress entry whose string is named as Amex-specific cash back rather than points.
     */
    override val cashBackConfirmed: Int
        get() = R.string.transaction_details_progress_cashback_confirmed_amex
    override val cashBackConfirmedDetails: Int
        get() = R.string.transaction_details_progress_points_confirmed_details
    /**
     * Points programs point the reward, lifetime, FAQ, referral and transfer labels at Amex or
     * points strings instead of cash-back ones.
     */
    override val reward: Int
        get() = R.string.my_account_amex_reward
    override val lifetimeCashBack: Int
        get() = R.string.my_account_lifetime_points
    override val howToEarn: Int
        get() = R.string.my_account_amex_mr_points_faq
    override val referAndEarn: Int
        get() = R.string.my_account_refer_and_earn_amex
    override val nextPayment: Int
        get() = R.string.my_account_amex_next_points_transfer
    /**
     * Unlike its neighbours, this returns a drawable id, so it must be loaded as an image, not as
     * text.
     */
    override val balanceCardImage: Int
        get() = R.drawable.my_account_amex_balance_card_image
    override val cashBackText: Int
        get() = R.string.cash_back_entries_pending_status_bottom_sheet_points_argument
}
