/*
 * Picks the single status message shown for a withdrawal on the transaction details screen. The
 * choice depends on the payout method and the transaction's status filter. getDynamicMessage
 * formats the amount and builds an ordered list of candidate messages for the method from the
 * private Canceled, Confirmed, Processing and ThanksForDonating classes. It then returns the first
 * candidate whose isApplicable holds. Each candidate passes a color resource, a string resource
 * and optional format arguments up to DynamicMessage.
 */
package com.jalvator.feature.myAccount.messaging

import androidx.annotation.StringRes
import com.jalvator.R
import com.jalvator.feature.myAccount.cashBackEntries.model.EntityData
import com.jalvator.feature.myAccount.cashBackEntries.util.StatusFilter
import com.jalvator.feature.myAccount.cashbackBalance.bookkeeper.model.BookkeeperProviderMethod
import com.jalvator.feature.myAccount.transactionDetails.model.TransactionDetailsModel
import com.jalvator.util.DateFormatterFeatureConfig
import com.jalvator.util.NumberFormatterFeatureConfig
import com.jalvator.util.currency.CurrencyFeatureConfig
import java.io.Serializable
import kotlin.math.absoluteValue

class PaymentsTransactionDynamicMessagesProvider(
    private val transactionDetails: TransactionDetailsModel,
    private val currencyFormatter: CurrencyFeatureConfig,
    private val numberFormatter: NumberFormatterFeatureConfig,
    private val dateFormatter: DateFormatterFeatureConfig
) : DynamicMessageProvider, Serializable {

    override fun getDynamicMessage(): DynamicMessage? {
        // Any entity data that is not a withdrawal ends here with null, so other kinds of entries
        // never get a dynamic message.
        val entityData = transactionDetails.entityData as? EntityData.Withdrawal ?: return null
        val payment = BookkeeperProviderMethod.fromId(entityData.providerMethodId)
        // The amount goes through toInt and then has its sign dropped, so a withdrawal stored as
        // -25 is shown as 25; a null amount stays null here.
        val paymentAmountAbs = transactionDetails.amount?.toInt()?.absoluteValue
        // AMEX amounts are formatted as a plain number with no currency, and a null amount is
        // passed on as is. Every other method treats a null amount as 0 and falls back to 2
        // decimal places when none are given.
        val paymentAmount = if (payment == BookkeeperProviderMethod.AMEX) {
            numberFormatter.formatNumber(paymentAmountAbs)
        } else {
            currencyFormatter.formatAmount(paymentAmountAbs ?: 0, transactionDetails.decimalPlaces ?: 2, transactionDetails.currencyCode)
        }
        val statusFilter = transactionDetails.statusFilter

        // Candidates are checked in list order, so if two could apply, the one listed earlier
        // wins; a method with no entry here gets null.
        val messages = when (payment) {
            BookkeeperProviderMethod.AMEX -> {
                // The Confirmed entries for AMEX, PayPal and gift card get a null date, so their
                // string is shown with no format arguments.
                listOf(
                    Canceled.Amex(R.string.transaction_details_payment_amex_canceled, statusFilter, paymentAmount),
                    Confirmed.Amex(R.string.transaction_details_payment_amex_confirmed, statusFilter, null),
                    Processing.Amex(R.string.transaction_details_payment_amex_processing, statusFilter)
                )
            }

            BookkeeperProviderMethod.PAYPAL -> {
                listOf(
                    Canceled.PayPal(R.string.transaction_details_payment_paypal_canceled, statusFilter, paymentAmount),
                    Confirmed.PayPal(R.string.transaction_details_payment_paypal_confirmed, statusFilter, null),
                    Processing.PayPal(R.string.transaction_details_payment_paypal_processing, statusFilter)
                )
            }

            BookkeeperProviderMethod.GIFT_CARD -> {
                listOf(
                    Canceled.GiftCard(R.string.transaction_details_gift_card_dynamic_message_canceled, statusFilter, paymentAmount),
                    Confirmed.GiftCard(R.string.transaction_details_gift_card_dynamic_message_confirmed, statusFilter, null),
                    Processing.GiftCard(R.string.transaction_details_gift_card_dynamic_message_processing, statusFilter)
                )
            }

            // Checks have no Processing entry, so a pending check gets no message. The confirmed
            // message needs the transaction date, formatted with the configured date pattern.
            BookkeeperProviderMethod.CHECK -> {
                val paymentDateFormat = dateFormatter.getDateFormat()
                val paymentDate: String = DateFormatterFeatureConfig.formatDate(transactionDetails.transactionDate, paymentDateFormat, false)

                listOf(
                    Canceled.Check(R.string.transaction_details_payment_check_canceled, statusFilter, paymentAmount),
                    Confirmed.Check(transactionDetails, paymentDate)
                )
            }

            // A donation shows its thank-you message whatever the status, as long as the
            // transaction has an amount.
            BookkeeperProviderMethod.DONATION -> {
                listOf(ThanksForDonating(transactionDetails))
            }

            else -> return null
        }

        // The first message that applies to the transaction's status is shown
        return messages.firstOrNull { it.isApplicable() }
    }

    /**
     * Grey message with no format arguments. It applies only when the transaction amount is not
     * null.
     */
    private class ThanksForDonating(private val transaction: TransactionDetailsModel) : DynamicMessage(
        R.color.radiantColorPaletteGrey_05,
        R.string.transaction_details_cash_back_for_change,
        null
    ) {
        override fun isApplicable() = transaction.amount != null
    }

    /**
     * Applies only when the filter is Pending or Processing, and carries no format arguments. The
     * subclasses add nothing beyond their type.
     */
    private sealed class Processing constructor(
        @StringRes messageRes: Int,
        private val filter: StatusFilter
    ) : DynamicMessage(R.color.radiantColorPaletteGrey_05, messageRes, null) {

        final override fun isApplicable(): Boolean = filter == StatusFilter.Pending || filter == StatusFilter.Processing

        class PayPal(@StringRes messageRes: Int, filter: StatusFilter) : Processing(messageRes, filter)
        class Amex(@StringRes messageRes: Int, filter: StatusFilter) : Processing(messageRes, filter)
        class GiftCard(@StringRes messageRes: Int, filter: StatusFilter) : Processing(messageRes, filter)
    }

    /**
     * Applies when the filter is Confirmed or Payments. A non-null date becomes the single format
     * argument of the string.
     */
    private sealed class Confirmed(
        @StringRes messageRes: Int,
        private val filter: StatusFilter,
        date: String?
    ) : DynamicMessage(R.color.radiantColorPaletteGrey_05, messageRes, date?.let { arrayOf(it) }) {

        override fun isApplicable(): Boolean = filter == StatusFilter.Confirmed || filter == StatusFilter.Payments

        class PayPal(@StringRes messageRes: Int, filter: StatusFilter, date: String?) : Confirmed(messageRes, filter, date)
        class Amex(@StringRes messageRes: Int, filter: StatusFilter, date: String?) : Confirmed(messageRes, filter, date)
        class GiftCard(@StringRes messageRes: Int, filter: StatusFilter, date: String?) : Confirmed(messageRes, filter, date)

        // Uses a fixed string resource and the transaction's own status filter instead of taking
        // them as arguments.
        class Check(
            transaction: TransactionDetailsModel,
            private val date: String?
        ) : Confirmed(R.string.transaction_details_payment_check_processing, transaction.statusFilter, date) {
            /**
             * The parent status check must pass and a date must be present.
             */
            final override fun isApplicable(): Boolean = super.isApplicable() && date != null
        }
    }

    /**
     * Applies only when StatusFilter.isCanceled accepts the filter and a formatted amount exists.
     * That amount is the string's only format argument, so a null amount suppresses the message.
     */
    private sealed class Canceled(
        @StringRes messageRes: Int,
        private val filter: StatusFilter,
        private val amount: String?
    ) : DynamicMessage(R.color.radiantColorPaletteGrey_05, messageRes, amount?.let { arrayOf(it) }) {

        final override fun isApplicable(): Boolean = StatusFilter.isCanceled(filter) && amount != null

        class PayPal(@StringRes messageRes: Int, filter: StatusFilter, amount: String?) : Canceled(messageRes, filter, amount)
        class Amex(@StringRes messageRes: Int, filter: StatusFilter, amount: String?) : Canceled(messageRes, filter, amount)
        class GiftCard(@StringRes messageRes: Int, filter: StatusFilter, amount: String?) : Canceled(messageRes, filter, amount)
        class Check(@StringRes messageRes: Int, filter: StatusFilter, amount: String?) : Canceled(messageRes, filter, amount)
    }
}
