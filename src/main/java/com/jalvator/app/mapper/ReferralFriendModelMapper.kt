/*
 * Turns domain referral friends into display models for a referral list. The name or address,
 * date, status and payout state become ready-made strings through the injected StringProvider. Two
 * visibility flags come from the same status and state values. toModels runs each entry through
 * toModel.
 */
package com.jalvator.app.mapper

import com.domain.model.ReferralFriend
import com.jalvator.R
import com.jalvator.app.model.ReferralFriendModel
import com.jalvator.app.util.provider.StringProvider
import com.jalvator.util.DateTimeHelper
import com.twotoasters.servos.util.Strings
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ReferralFriendModelMapper @Inject constructor(private val stringProvider: StringProvider) {

    companion object

    /**
     * Keeps input order; an empty list yields an empty list.
     */
    fun toModels(friends: List<ReferralFriend>): List<ReferralFriendModel> =
        friends.map(this::toModel)

    fun toModel(referralFriend: ReferralFriend): ReferralFriendModel {
        // Falls back to the address when no name is set
        val emailText    = when {
            Strings.isEmpty(referralFriend.name) -> referralFriend.deliveryAddress
            else                                 -> referralFriend.name
        } ?: ""

        // Qualification date wins over sign-up date, and 0 or less counts as unset, e.g.
        // qualification 0 with a positive sign-up date formats the sign-up date.
        val formattedDate = when {
            referralFriend.qualificationDate > 0L -> DateTimeHelper.formatter.format(referralFriend.qualificationDate)
            referralFriend.signUpDate        > 0L -> DateTimeHelper.formatter.format(referralFriend.signUpDate)
            else                                  -> ""
        }

        // Status strings not matched here give an empty label rather than failing.
        val statusText = when (referralFriend.status) {
            "Not Signed Up" -> stringProvider.getString(R.string.referral_friends_status_invited)
            "Signed-up"     -> stringProvider.getString(R.string.referral_friends_status_signed_up)
            "Qualified"     -> stringProvider.getString(R.string.referral_friends_status_qualified)
            else            -> ""
        }

        // Payout state shows only for qualified friends; any other state falls back to the
        // signed-up label.
        val stateText = when {
            referralFriend.status != "Qualified" -> ""
            referralFriend.state  == "Unpaid"    -> stringProvider.getString(R.string.referral_friends_state_pending)
            referralFriend.state  == "Paid"      -> stringProvider.getString(R.string.referral_friends_state_paid)
            else                                 -> stringProvider.getString(R.string.referral_friends_status_signed_up)
        }

        val shouldStateAndCheckBeVisible = referralFriend.status == "Qualified"
        // Info is shown only for qualified friends still marked unpaid.
        val shouldInfoBeVisible          = referralFriend.status == "Qualified" && referralFriend.state == "Unpaid"

        return ReferralFriendModel(emailText, formattedDate, statusText, stateText, shouldStateAndCheckBeVisible, shouldInfoBeVisible)
    }

}
