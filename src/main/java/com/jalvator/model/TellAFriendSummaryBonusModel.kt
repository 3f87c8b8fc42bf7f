package com.jalvator.model

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.jalvator.JalvatorApp
import com.jalvator.R
import com.jalvator.api.TenantManager
import com.jalvator.util.StringHelper

/**
 * Model representation of the bonus amount.
 */
data class TellAFriendSummaryBonusModel(
        private val signedUpCount: Int,
        private val qualifiedCount: Int
) {

    /**
     * This method gets the bonus amount that will be displayed in the share summary model.
     * The qualified count is multiplied by the default sign up bonus [Float] and formatted
     * to a String using the String Helper method.
     */
    fun getBonusAmountText() : String =
        StringHelper.getCashStringWithCurrency(qualifiedCount.toFloat() * TenantManager.getInstance()
                .getDefaultSignUpBonus(),null)

    /**
     * This methods builds the styled spannable string with the amount in a different color. This
     * method gets the entire string with [R.string.tell_a_friend_share_summary_bonus_text] and then
     * gets the total string count and subtracts the length of the [getBonusAmountText] since we
     * want to get the start of the area where we colorize. And then the end position of the txt
     * span.
     *
     */
    fun getStyledBonusText(): SpannableString {
        // The bonus is qualified count times the tenant's default sign-up bonus. For example, 3 ×
        // 5.0 = 15.0, formatted with currency.
        val bonusAmountText = getBonusAmountText()
        val styledBonusContent = StringHelper.getString(R.string.tell_a_friend_share_summary_bonus_text,
                bonusAmountText)
        val spannableString = SpannableString(styledBonusContent)
        val colorAccent : Int = JalvatorApp.getInstance().resources.getColor(R.color.app_green)


        // The span runs from full length minus amount length to the end. This colors the amount
        // only when it is the last text in the formatted string. For a 30-character string with a
        // 6-character amount, the span is 24 to 30.
        spannableString.setSpan(
                ForegroundColorSpan(colorAccent),
                styledBonusContent.length - bonusAmountText.length,
                styledBonusContent.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    /**
     * This method returns the formatted amount of people signed up.
    */
    fun getSignedUpCountText(): String = StringHelper.getString(R.string.tell_a_friend_share_count_unit, signedUpCount)


    /**
     * This method returns the amount of people that have qualified using the formatted
     * String helper class.
     */
   fun getQualifiedCountText(): String = StringHelper.getString(R.string.tell_a_friend_share_count_unit, (qualifiedCount))

    /**
     * The message is formatted with the short app name and the qualified count.
     */
    fun getQualifiedCountMessage(): String  = StringHelper.getString(R.string.tell_a_friend_pending_message,
            StringHelper.getString(R.string.app_name_short_korea, *arrayOfNulls<Any>(0)), qualifiedCount)
}
