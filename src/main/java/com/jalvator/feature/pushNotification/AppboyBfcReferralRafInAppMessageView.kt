package com.jalvator.feature.pushNotification

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.jalvator.R
import com.jalvator.analytics.TrackingHelper
import com.jalvator.enums.RAFSource
import com.jalvator.feature.legacyDesign.LegacyColorsConfig
import com.jalvator.feature.onboarding.referAFriend.config.ReferAFriendWebFeatureConfig
import com.jalvator.util.ReferralHelper
import com.jalvator.util.ShareIntentHelper
import com.jalvator.util.Snack
import com.jalvator.util.SnackbarHelper
import com.jalvator.util.StringHelper
import com.jalvator.util.currency.CurrencyFeatureConfig
import com.valvilio.rewards.uikit.RrukLabelView

/**
 * Custom in-app message view to handle dynamic content.
 */
class AppboyBfcReferralRafInAppMessageView : AppboyInAppMessageView {
    val ctx: Context

    // UI variables
    private lateinit var cancelButton: ImageView
    private lateinit var paymentAmountText: RrukLabelView
    private lateinit var bfcReferralModeOfPaymentText: RrukLabelView
    private lateinit var descriptionText: RrukLabelView
    private lateinit var facebookButton: ImageView
    private lateinit var emailButton: ImageView
    private lateinit var smsButton: ImageView
    private lateinit var copyButton: ImageView
    private lateinit var bonusTermsText: RrukLabelView

    /**
     * Set by setPaymentAmount. shareReferral reads it for every code, so if it is unset the read
     * throws inside the try block and only the error snackbar appears.
     */
    private lateinit var bfcAmount: String
    private lateinit var bonusAmount: String

    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs) {
        this.ctx = ctx
    }

    /**
     * The views are looked up here, so the setters that touch them must run after inflation has
     * finished.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        cancelButton = findViewById(R.id.negativeButton)
        findViewById<RrukLabelView>(R.id.headingText).text =
            StringHelper.getString(R.string.appboy_in_app_message_bfc_referral_raf_heading_text)

        paymentAmountText = findViewById(R.id.paymentAmountText)
        bfcReferralModeOfPaymentText = findViewById(R.id.bfcReferralModeOfPaymentText)
        descriptionText = findViewById(R.id.descriptionText)

        copyButton = findViewById(R.id.rafCopyImageView)
        facebookButton = findViewById(R.id.rafFacebookImageView)
        emailButton = findViewById(R.id.rafEmailImageView)
        smsButton = findViewById(R.id.rafSMSImageView)

        // The same opt-in flag is also passed when the share intent is built.
        if (ReferAFriendWebFeatureConfig.isReferAFriendOptInEnabled) {
            smsButton.visibility = View.GONE
        } else {
            smsButton.visibility = View.VISIBLE
        }

        bonusTermsText = findViewById(R.id.bonusTermsText)
        val bonusTermsString = StringHelper.getString(R.string.bonus_terms_apply)
        // Removes every period, not only a trailing one, before the text is underlined.
        val bonusTerms = bonusTermsString.replace(".", "")
        val bonusTermsUnderlineText = SpannableString(bonusTerms)
        bonusTermsUnderlineText.setSpan(UnderlineSpan(), 0, bonusTermsUnderlineText.length, 0)
        bonusTermsText.text = bonusTermsUnderlineText
        bonusTermsText.setOnClickListener(
            BonusTermsClickListener(
                this,
                bonusTermsUnderlineText
            )
        )
    }

    @SuppressLint("ResourceAsColor")
    override fun setDescription(amount: String) {
        // Removes every '+'. For example, "+$10" becomes "$10", so the colored span matches the
        // amount inserted into the description.
        bonusAmount = amount.replace("+", "")

        // format description string
        val descriptionStr = StringHelper.getString(
            R.string.appboy_in_app_message_bfc_referral_raf_description_text,
            bonusAmount
        )
        val descriptionSpan = SpannableString(descriptionStr)
        // The formatted description must contain the amount verbatim. Otherwise spanStart is -1
        // and setSpan throws. Only the first occurrence is colored.
        val spanStart = descriptionStr.indexOf(bonusAmount)
        val spanAmountRange = intArrayOf(spanStart, spanStart + bonusAmount.length)
        descriptionSpan.setSpan(
            ForegroundColorSpan(LegacyColorsConfig.getAccentColor()), spanAmountRange[0], spanAmountRange[1],
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        descriptionText.text = descriptionSpan
    }

    override fun setSolidNegativeButton(listener: OnClickListener) {
        cancelButton.setOnClickListener(listener)
    }

    /**
     * Matches exact, case-sensitive values. Any other spelling or casing shows the default text.
     */
    fun setModeOfPayment(modeOfPayment: String) {
        bfcReferralModeOfPaymentText.text = when (modeOfPayment) {
            "Check" -> StringHelper.getString(R.string.appboy_in_app_message_bfc_referral_raf_way_of_payment_check)
            "Paypal" -> StringHelper.getString(R.string.appboy_in_app_message_bfc_referral_raf_way_of_payment_paypal)
            else -> StringHelper.getString(R.string.appboy_in_app_message_bfc_referral_raf_way_of_payment_default)
        }
    }

    fun setPaymentAmount(paymentAmount: String) {
        var bfcAmountUpdated =
            CurrencyFeatureConfig.formatAmount(paymentAmount.replace("$", "").toDouble(), null)

        // Prefixes '$' when the formatted amount has none, so the stored amount always contains
        // '$'.
        if (!bfcAmountUpdated.contains("$")) {
            bfcAmountUpdated = "$$bfcAmountUpdated"
        }

        this.bfcAmount = bfcAmountUpdated
        paymentAmountText.text = bfcAmount
    }

    /**
     * code is 1 for SMS, 2 for email and 3 for Facebook. Other codes skip tracking but still start
     * a share with an empty title and message.
     */
    fun shareReferral(activity: Activity, code: Int) {

        when (code) {
            // email
            2 -> {
                val gtmEventName = ReferralHelper.getGtmEventName(code)
                TrackingHelper.trackReferAFriendShareType(
                    StringHelper.getString(R.string.tracking_event_refer_a_friend_type_value_email),
                    gtmEventName
                )

                TrackingHelper.getInstance().trackReferAFriendShare(
                    R.string.tracking_event_refer_a_friend_type_value_email,
                    gtmEventName,
                    RAFSource.getSourceName(R.string.tracking_event_bfc_referral_raf_source_key)
                )
            }

            // SMS
            1 -> {
                val gtmEventName = ReferralHelper.getGtmEventName(code)
                TrackingHelper.trackReferAFriendShareType(
                    StringHelper.getString(R.string.tracking_event_refer_a_friend_type_value_sms),
                    gtmEventName
                )

                TrackingHelper.getInstance().trackReferAFriendShare(
                    R.string.tracking_event_refer_a_friend_type_value_sms,
                    gtmEventName,
                    RAFSource.getSourceName(R.string.tracking_event_bfc_referral_raf_source_key)
                )
            }

            // Facebook
            3 -> {
                val gtmEventName = ReferralHelper.getGtmEventName(code)
                TrackingHelper.trackReferAFriendShareType(
                    StringHelper.getString(R.string.tracking_event_refer_a_friend_type_value_facebook),
                    gtmEventName
                )

                TrackingHelper.getInstance().trackReferAFriendShare(
                    R.string.tracking_event_refer_a_friend_type_value_facebook,
                    gtmEventName,
                    RAFSource.getSourceName(R.string.tracking_event_bfc_referral_raf_source_key)
                )
            }
        }

        // Any failure while building or starting the share shows an error snackbar instead of
        // propagating.
        try {
            // share title
            val shareTitle = when (code) {
                // email
                2 -> {
                    // Only the email subject embeds the payment amount.
                    StringHelper.getString(
                        R.string.appboy_in_app_message_bfc_referral_raf_share_email_subject,
                        bfcAmount
                    )
                }

                // Facebook
                3 -> {
                    StringHelper.getString(R.string.appboy_in_app_message_bfc_referral_raf_share_facebook_subject)
                }

                else -> {
                    ""
                }
            }

            // referral share link
            val referralLink = ReferralHelper.getReferralLink(
                code,
                ReferralHelper.getDeepLinkUrl(code)
            )

            // create share intent
            val shareIntent = ShareIntentHelper.getRafGeneralShareIntent(
                activity,
                shareTitle,
                buildShareMessage(
                    contactType = code,
                    deepLink = referralLink,
                    bfcAmount = bfcAmount
                ),
                code,
                ReferAFriendWebFeatureConfig.isReferAFriendOptInEnabled
            )
            // The share starts only if some activity can handle the intent. Otherwise nothing
            // happens and no error is shown.
            shareIntent.resolveActivity(activity.packageManager)?.let {
                activity.startActivity(shareIntent)
            }
        } catch (exception: Exception) {
            Snack.Builder(StringHelper.getString(R.string.payment_settings_something_went_wrong))
                .apply { setStyle(Snack.Style.ERROR) }
                .let {
                    SnackbarHelper.show(activity, it.build())
                }
        }
    }

    companion object {
        /**
         * Creates and returns dynamic share referral text.
         *
         * @param contactType - defines the contact type to determine the referral share message.
         * @param deepLink - share referral link.
         * @param bfcAmount - the bfc payment amount of the user.
         *
         * @return A dynamic referral share message [String], or an empty string if the contact type is undefined.
         */
        @JvmStatic
        fun buildShareMessage(contactType: Int, deepLink: String, bfcAmount: String): String =
            when (contactType) {
                // SMS, Facebook
                1,
                3 -> {
                    // SMS and Facebook get the same text, with the link on its own line.
                    StringHelper.getString(
                        R.string.appboy_in_app_message_bfc_referral_raf_share_message,
                        bfcAmount
                    ) + "\n" + deepLink
                }

                // email
                2 -> {
                    // The email parts are joined in this order: greeting, body, link, signature,
                    // separated by blank lines.
                    val emailGreetings =
                        StringHelper.getString(R.string.appboy_in_app_message_bfc_referral_raf_share_email_greetings)
                    val emailBody = StringHelper.getString(
                        R.string.appboy_in_app_message_bfc_referral_raf_share_email_body,
                        bfcAmount
                    )

                    val emailSignature =
                        StringHelper.getString(R.string.appboy_in_app_message_bfc_referral_raf_share_email_signature)
                    "$emailGreetings\n\n$emailBody\n\n$deepLink\n\n$emailSignature"
                }

                else -> {
                    ""
                }
            }
    }
}
