/*
 * Renders a referral in-app message: a headline, a payout amount and mode, a description with the
 * bonus highlighted in the tenant color, underlined bonus terms and share icons. The setters cache
 * bonusAmount and bfcAmount, which the share code later reads, so setDescription and
 * setPaymentAmount must run before getShareMessage or shareReferral. shareReferral records
 * analytics for the chosen method, then builds a subject and message and starts a share intent.
 * Any failure there becomes a snackbar.
 */
package com.jalvator.view

import environment.AppEnvironment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.x0_2

import messaging.MessageDisplay

import com.jalvator.R
import com.jalvator.api.TenantManager
import com.valvilio.rewards.uikit.RrukLabelView

import java.text.NumberFormat
import java.util.Currency

import util.AnalyticsTracker
import util.ReferralShareHelper
import util.ShareIntentFactory
import util.SnackbarMessage
import util.StringResolver

class AppboyBfcReferralRafInAppMessageView(private val context: Context, attrs: AttributeSet) :
    AppboyInAppMessageView(context, attrs) {

    companion object {
        /**
         * Fraction-digit count that setPaymentAmount uses for whole amounts.
         */
        const val DEFAULT_VALUE = 0
    }

    lateinit var paymentAmountText: RrukLabelView
    lateinit var bfcReferralModeOfPaymentText: RrukLabelView
    lateinit var descriptionText: RrukLabelView
    lateinit var copyImageView: ImageView
    lateinit var emailImageView: ImageView
    lateinit var facebookImageView: ImageView
    lateinit var smsImageView: ImageView
    lateinit var bonusAmount: String
    lateinit var bonusTermsText: RrukLabelView
    lateinit var bfcAmount: String
    /**
     * Built once when the view is constructed, from the web base URL and the tenant's referral
     * terms path.
     */
    val termsAndConditionsUrl: String = AppEnvironment.Urls.webBaseUrl() + (TenantManager.getInstance().referralTermsAndConditionsUrl)
    lateinit var cancelButton: ImageView

    override fun onFinishInflate() {
        super.onFinishInflate()
        cancelButton = findViewById(R.id.negativeButton)
        (findViewById<View>(R.id.headingText) as RrukLabelView).text = StringResolver.getString(R.string.AppboyInAppMessageReferralHeadline)

        paymentAmountText = findViewById(R.id.paymentAmountText)
        bfcReferralModeOfPaymentText = findViewById(R.id.bfcReferralModeOfPaymentText)
        descriptionText = findViewById(R.id.descriptionText)
        copyImageView = findViewById(R.id.rafCopyImageView)
        facebookImageView = findViewById(R.id.rafFacebookImageView)
        emailImageView = findViewById(R.id.rafEmailImageView)
        smsImageView = findViewById(R.id.rafSMSImageView)
        bonusTermsText = findViewById(R.id.bonusTermsText)
        val bonusRaf = StringResolver.getString(R.string.bonus_terms_apply)
        // Every period is removed from the terms text, then the whole remaining string is
        // underlined.
        val underlineBonusTerms: SpannableString = SpannableString(bonusRaf.replace(".", "", false))
        underlineBonusTerms.setSpan(UnderlineSpan(), 0, underlineBonusTerms.length, 0)
        bonusTermsText.text = underlineBonusTerms
        bonusTermsText.setOnClickListener(
            com.appboy.ui.widget.d_2(
                this,
                underlineBonusTerms,
                8
            )
        )
    }

    @SuppressLint("ResourceAsColor")
    override fun setDescription(amount: String) {
        // Every plus sign is stripped, so "+$10" is stored and shown as "$10", and the share
        // messages reuse that value.
        bonusAmount = amount.replace("+", "", false)
        val fullDescription = StringResolver.getString(R.string.AppboyReferralDescription, bonusAmount)
        val description: Spannable = SpannableString(fullDescription)
        val indexes = IntArray(2)
        // The span covers the first occurrence of the amount in the formatted description. With
        // SPAN_EXCLUSIVE_INCLUSIVE, text inserted right after the amount also takes the color.
        indexes[0] = fullDescription.indexOf(bonusAmount, 0, false)
        indexes[1] = indexes[0] + bonusAmount.length
        description.setSpan(
            ForegroundColorSpan(TenantManager.getInstance().primaryColor),
            indexes[0],
            indexes[1],
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        descriptionText.text = description
    }

    override fun setSolidNegativeButton(listener: View.OnClickListener) {
        cancelButton.setOnClickListener(listener)
    }

    fun setModeOfPayment(modeOfPayment: String) {
        // Matching is exact and case-sensitive: only "Check" and "Paypal" get their own text, and
        // every other value, including "PayPal", shows the deposit text.
        bfcReferralModeOfPaymentText.text =
            if (modeOfPayment == "Check") StringResolver.getString(R.string.AppboyModeOfPaymentCheck) else if (modeOfPayment == "Paypal") StringResolver.getString(
                R.string.AppboyModeOfPaymentPayPal
            ) else StringResolver.getString(R.string.AppboyModeOfPaymentDeposit)
    }

    fun setPaymentAmount(paymentAmount: String) {
        val paymentType = TenantManager.getInstance().fallbackCurrencyCode
        var formattedText: String
        // Example: "$12.5" parses to 12.5, which has a fraction, so exactly two decimals are
        // forced, while "$25" parses to 25.0 and is shown with none. A string that does not parse
        // throws NumberFormatException, a subclass of IllegalArgumentException. It therefore falls
        // to the catch branch and is shown as typed, minus dollar signs.
        formattedText = try {
            val parsedAmount = paymentAmount.replace("\$", "", false).toDouble()
            val currencyType =
                if (TextUtils.isEmpty(paymentType)) Currency.getInstance(TenantManager.getInstance().fallbackCurrencyCode) else Currency.getInstance(
                    paymentType
                )
            val currencyFormatter: NumberFormat = NumberFormat.getCurrencyInstance()
            currencyFormatter.currency = currencyType
            val decimalPlaces = if (parsedAmount % 1 != 0.0) 2 else DEFAULT_VALUE
            currencyFormatter.maximumFractionDigits = decimalPlaces
            currencyFormatter.minimumFractionDigits = decimalPlaces
            currencyFormatter.format(parsedAmount)
        } catch (e: IllegalArgumentException) {
            paymentAmount.replace("\$", "", false)
        }
        // The formatter's output depends on the device locale and the currency, so a dollar sign
        // is prefixed whenever one does not already lead; "abc" ends as "$abc".
        if (!formattedText.startsWith("$")) {
            formattedText = "$$formattedText"
        }
        bfcAmount = formattedText
        paymentAmountText.text = formattedText
    }

    fun getShareMessage(referralMethod: Int, referralCode: String?, referralUrl: String?): String {
        // Method 1 uses the SMS body, 2 the email headline, body and tagline separated by blank
        // lines, and 3 the social body. Each appends the referral code on its own line, and any
        // other method yields an empty message.
        return when (referralMethod) {
            1 -> StringResolver.getString(R.string.AppboyReferralSMSBody, referralUrl, bonusAmount, bonusAmount) + "\n" + referralCode
            2 -> StringResolver.getString(R.string.AppboyReferralEmailHeadline) + "\n\n" + StringResolver.getString(
                R.string.AppboyReferralEmailBody,
                referralUrl,
                bonusAmount,
                bonusAmount
            ) + "\n\n" + referralCode + "\n\n" + StringResolver.getString(R.string.AppboyReferralEmailTagline)
            3 -> StringResolver.getString(R.string.AppboyReferralSocialBody, bonusAmount) + "\n" + referralCode
            else -> ""
        }
    }

    fun shareReferral(activity: Activity, referralMethod: Int) {
        // Analytics are sent before the share attempt, so they are recorded even when the share
        // fails; unknown methods send none.
        when (referralMethod) {
            1 -> {
                AnalyticsTracker.trackLabel(StringResolver.getString(R.string.AnalyticsLabelSMS))
                AnalyticsTracker.trackShare(R.string.AnalyticsLabelSMS, ReferralShareHelper.getTrackingChannel(1), x0_2.g(2))
            }
            2 -> {
                AnalyticsTracker.trackLabel(StringResolver.getString(R.string.AnalyticsLabelEmail))
                AnalyticsTracker.trackShare(R.string.AnalyticsLabelEmail, ReferralShareHelper.getTrackingChannel(2), x0_2.g(2))
            }
            3 -> {
                AnalyticsTracker.trackLabel(StringResolver.getString(R.string.AnalyticsLabelSocial))
                AnalyticsTracker.trackShare(R.string.AnalyticsLabelSocial, ReferralShareHelper.getTrackingChannel(3), x0_2.g(2))
            }
        }
        try {
            // Reading bfcAmount before setPaymentAmount has run throws, and the catch below turns
            // that into the snackbar.
            val amount = bfcAmount
            var shareSubject = ""
            // Only email and social shares get a subject; SMS and other methods keep the empty
            // string.
            when (referralMethod) {
                2 -> shareSubject =
                    StringResolver.getString(R.string.AppboyReferralShareEmailSubject, amount)
                3 -> shareSubject = StringResolver.getString(R.string.AppboyReferralShareSocialSubject)
            }
            val code =
                ReferralShareHelper.getShareText(referralMethod, ReferralShareHelper.getShareUrl(referralMethod))
            activity.startActivity(
                ShareIntentFactory.createShareIntent(
                    activity,
                    shareSubject,
                    getShareMessage(referralMethod, code, bfcAmount),
                    referralMethod
                )
            )
        } catch (e: Exception) {
            // Any exception from building or launching the share, such as no activity handling the
            // intent, is shown to the user as a snackbar instead of crashing.
            val builder = SnackbarMessage.Builder(StringResolver.getString(R.string.AnalyticsCaughtException))
            builder.setType(1)
            MessageDisplay.show(activity, builder.build())
        }
    }
}
