/*
 * Supplies the cash-back wording and images for RewardProgramResources, mirroring the points set
 * so the same screens work for either program.
 */
package com.jalvator.feature.myAccount.cashbackBalance.bookkeeper.program

import com.jalvator.R

/**
 * Being a stateless singleton, it can be handed to any screen without setup.
 */
data object CashBackRewardProgramResources : RewardProgramResources {
    override val pendingStatusDescription: Int
        get() = R.string.cash_back_pending_status_bottom_sheet_description
    override val emptyStateNewUserTitle: Int
        get() = R.string.cash_back_entries_empty_state_new_user_title
    override val emptyStateExistingInactiveUserTitle: Int
        get() = R.string.cash_back_entries_empty_state_existing_inactive_user_title
    override val headerTitle: Int
        get() = R.string.cash_back_entries_header_title
    /**
     * Returns null because this program has no header subtitle, which is why the interface types
     * this property as nullable.
     */
    override val headerSubtitle: Int?
        get() = null
    override val progress: Int
        get() = R.string.transaction_details_progress
    override val creditCard: Int
        get() = R.string.transaction_details_progress_credit_card
    override val travel: Int
        get() = R.string.transaction_details_progress_travel
    override val dining: Int
        get() = R.string.transaction_details_progress_dining
    override val ineligible: Int
        get() = R.string.transaction_details_progress_ineligible
    override val cashBackProcess: Int
        get() = R.string.transaction_details_progress_cashback_process
    override val cashBackConfirmed: Int
        get() = R.string.transaction_details_progress_cashback_confirmed
    override val cashBackConfirmedDetails: Int
        get() = R.string.transaction_details_progress_cashback_confirmed_details
    /**
     * The reward label reuses the confirmed cash-back text rather than a dedicated My Account
     * string.
     */
    override val reward: Int
        get() = R.string.confirmed_cash_back_text
    override val lifetimeCashBack: Int
        get() = R.string.my_account_lifetime_cash_back
    override val howToEarn: Int
        get() = R.string.my_account_how_to_earn
    override val referAndEarn: Int
        get() = R.string.my_account_refer_and_earn
    override val nextPayment: Int
        get() = R.string.my_account_next_payment
    /**
     * Returns a drawable id for the balance card, not a string.
     */
    override val balanceCardImage: Int
        get() = R.drawable.my_account_cash_back_card_image
    override val cashBackText: Int
        get() = R.string.cash_back_text
}
