/*
 * Shows a rounded dialog that invites the user to share a referral and displays the payment amount
 * passed in its arguments. onCreateView builds the UI: it wires the dismiss, copy, SMS, Facebook
 * and e-mail buttons to shareReferral, underlines the terms label, colours the country dial code
 * inside the description, and picks the payment-method text from shared preferences. shareReferral
 * tracks SMS, e-mail and Facebook shares, then builds the subject and the message with
 * buildShareMessage and starts a share intent. bfcAmount is set only from the KEY_PAYMENT_AMOUNT
 * argument, and shareReferral reads it inside its try block, so without that argument every share
 * ends in the error snackbar.
 */
package com.jalvator.push

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.jalvator.JalvatorAppVars
import com.jalvator.R
import com.jalvator.analytics.TrackingHelper
import com.jalvator.data.UserAccount
import com.jalvator.databinding.FragmentDialogInAppBfcBinding
import com.jalvator.enums.ModalName
import com.jalvator.enums.RAFSource
import com.jalvator.feature.legacyDesign.LegacyColorsConfig
import com.jalvator.fragment.JalvatorDialogFragment
import com.jalvator.event.LaunchFragmentEvent
import com.jalvator.fragment.WebViewFragment
import com.jalvator.util.JalvatorHelpManager
import com.jalvator.util.MobileWebHelper
import com.jalvator.util.ReferralHelper
import com.jalvator.util.RxEventBus
import com.jalvator.util.ShareIntentHelper
import com.jalvator.util.SharedPreferencesHelper
import com.jalvator.util.Snack
import com.jalvator.util.SnackbarHelper
import com.jalvator.util.StringHelper
import com.jalvator.util.currency.CurrencyFeatureConfig

class InAppBFCDialogFragment: JalvatorDialogFragment() {
    /**
     * Set in onCreateView; every access goes through ?. so that a null binding is skipped.
     */
    var binding: FragmentDialogInAppBfcBinding? = null
    /**
     * Assigned only when the KEY_PAYMENT_AMOUNT argument is present, and read again on every
     * share.
     */
    lateinit var bfcAmount: String
    companion object {
        /**
         * Default Modal Mode
         */
        const val DEFAULT_MODE: Int = 0

        /**
         * Builds the share message for the given share mode
         */
        @JvmStatic
        fun buildShareMessage(mode: Int, referralCode: String?,bfcAmount: String): String {
            // The SMS and Facebook modes build the same one-line message followed by the code. Any
            // mode other than SMS, e-mail or Facebook returns an empty string.
            return when (mode) {
                ReferralHelper.CHANNEL_SMS -> {
                    StringHelper.getString(R.string.appboy_in_app_message_bfc_referral_raf_share_message, bfcAmount)+ "\n"+referralCode
                }
                ReferralHelper.CHANNEL_FACEBOOK -> {
                    StringHelper.getString(R.string.appboy_in_app_message_bfc_referral_raf_share_message, bfcAmount) +"\n"+referralCode
                }
                // Layout: greetings, a blank line, the body with the amount, a blank line, the
                // referral text, a blank line, then the signature.
                ReferralHelper.CHANNEL_EMAIL -> {
                    val greetings =
                            StringHelper.getString(R.string.appboy_in_app_message_bfc_referral_raf_share_email_greetings)
                    val body =
                            StringHelper.getString(R.string.appboy_in_app_message_bfc_referral_raf_share_email_body, bfcAmount)
                    val signature =
                            StringHelper.getString(R.string.appboy_in_app_message_bfc_referral_raf_share_email_signature)
                    "$greetings\n\n$body\n\n$referralCode" + "\n\n$signature"
                }
                else -> "";
            }
        }
    }

    override fun getTheme() = R.style.RoundedCornersDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDialogInAppBfcBinding.inflate(inflater, container, false)

        binding?.negativeButton?.setOnClickListener {
            // The isAdded checks drop clicks that arrive after the fragment has left its activity,
            // where requireActivity would throw.
            if (isAdded) {
                dismiss()
            }
        }

        //copy link
        binding?.rafCopyImageView?.setOnClickListener {
            if (isAdded) {
                // The copy button passes RAFSource.COPY.ordinal as the mode. It is tracked, and
                // gets a message, only if that ordinal equals one of the ReferralHelper channel
                // constants.
                shareReferral(requireActivity(), RAFSource.COPY.ordinal)
            }
        }

        binding?.rafSMSImageView?.setOnClickListener {
            if (isAdded) {
                shareReferral(requireActivity(), ReferralHelper.CHANNEL_SMS)
            }
        }

        binding?.rafFacebookImageView?.setOnClickListener {
            if (isAdded) {
                shareReferral(requireActivity(), ReferralHelper.CHANNEL_FACEBOOK)
            }
        }

        binding?.rafEmailImageView?.setOnClickListener {
            if (isAdded) {
                shareReferral(requireActivity(), ReferralHelper.CHANNEL_EMAIL)
            }
        }

        //removed period for label text
        val bonusTermsApply = StringHelper.getString(R.string.bonus_terms_apply).replace(".","")
        // The underline covers the whole label, from index 0 to its length.
        val mBonusTerms = SpannableString(bonusTermsApply).apply {
            setSpan(UnderlineSpan(), 0, this.length, 0)
        }

        binding?.bonusTermsText?.text = mBonusTerms
        binding?.bonusTermsText?.setOnClickListener{
            // The web view's title is the label without periods, for example "Terms apply" for
            // "Terms apply.".
            openModalTermsConditions(mBonusTerms.toString())
        }

        //description text: color the inserted value
        var numberIndex: IntArray? = null
        // The leading plus is stripped, so "+44" becomes "44". The !! throws if the app has no
        // dial code set.
        val countryDailCode = JalvatorAppVars.getInstance().countryDialCode!!.replace("+","")
        StringHelper.getString(R.string.appboy_in_app_message_bfc_referral_raf_description_text, countryDailCode)!!.let{
            val sp = SpannableString(it)
            // The resource text must contain the code: indexOf gives -1 otherwise, and setSpan
            // rejects a negative start. Example: "44" found at index 10 gives a colour span from
            // 10 to 12, covering the first match only.
            val i = it.indexOf(countryDailCode)
            numberIndex = IntArray(2)
            numberIndex?.set(0, i)
            numberIndex?.set(1, (i + countryDailCode.length))
            // With EXCLUSIVE_INCLUSIVE, text inserted right after the code would also take the
            // highlight colour.
            sp.setSpan(ForegroundColorSpan(LegacyColorsConfig.getHighlightColor()), numberIndex?.get(0) ?: 0, numberIndex?.get(1) ?: 0, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            binding?.descriptionText?.text = sp
        }

        UserAccount.getInstance()
        val paymentMethodResult = SharedPreferencesHelper.getSharedPreferences().getString("USER_PAYMENT_METHOD", null)
        // Matching is exact and case-sensitive. A null preference or any other value falls back to
        // the default text.
        binding?.bfcReferralModeOfPaymentText?.text = when(paymentMethodResult) {
            "Paypal" -> StringHelper.getString(R.string.appboy_in_app_message_bfc_referral_raf_way_of_payment_paypal)
            "Check" -> StringHelper.getString(R.string.appboy_in_app_message_bfc_referral_raf_way_of_payment_check)
            else -> StringHelper.getString(R.string.appboy_in_app_message_bfc_referral_raf_way_of_payment_default)
        }

        // Payment amount display from arguments
        arguments?.getString("KEY_PAYMENT_AMOUNT")?.let {
            // The argument must parse as a Double once "$" is removed; "$25" becomes 25.0, while a
            // value such as "25 USD" throws.
            val amount = it.replace("$","")
            var paymentAmount = CurrencyFeatureConfig.formatAmount(amount.toDouble(), null)
            // Adds a "$" prefix when the formatted result lacks one, so "25.00" becomes "$25.00".
            if (!paymentAmount.startsWith("$")) {
                paymentAmount = "$${paymentAmount}"
            }
           bfcAmount = paymentAmount
            binding?.paymentAmountText?.text = bfcAmount
        }
        return binding?.root
    }

    /** Opens the referral terms, titled with the tapped label. */
    private fun openModalTermsConditions(title: String) {
        val bundle = Bundle()
        // The terms URL comes from the help manager, so the link opens the referral terms no
        // matter which label text is shown.
        bundle.putString("url", MobileWebHelper.buildUrl(JalvatorHelpManager.getInstance().referralTermsUrl, true, true))
        bundle.putString("title", title)
        val event = LaunchFragmentEvent(WebViewFragment::class.java, bundle, R.string.tracking_event_bfc_referral_raf_source_key)
        event.transitionType = 1
        // The fragment is launched by whoever handles LaunchFragmentEvent on the bus, not by this
        // dialog directly.
        RxEventBus.post(event)
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog to full width and fits its height to the content. This runs in
        // onStart because the dialog and its window exist by then.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun shareReferral(activity: FragmentActivity, mode: Int) {
        // Tracking runs only for the SMS, e-mail and Facebook modes. Each sends the channel's
        // tracking code both to the util TrackingHelper, written out in full, and to the imported
        // analytics TrackingHelper.
        when (mode) {
            ReferralHelper.CHANNEL_SMS -> {
                val sicr = ReferralHelper.getTrackingCode(ReferralHelper.CHANNEL_SMS)
                com.jalvator.util.TrackingHelper.trackReferralShare(sicr)
                TrackingHelper.getInstance().trackRafShareEvent(mode,sicr,RAFSource.getRafSource(R.string.tracking_event_bfc_referral_raf_source_key))
            }
            ReferralHelper.CHANNEL_EMAIL -> {
                val sicr = ReferralHelper.getTrackingCode(ReferralHelper.CHANNEL_EMAIL)
                com.jalvator.util.TrackingHelper.trackReferralShare(sicr)
                TrackingHelper.getInstance().trackRafShareEvent(mode,sicr,RAFSource.getRafSource(R.string.tracking_event_bfc_referral_raf_source_key))
            }
            ReferralHelper.CHANNEL_FACEBOOK -> {
                val sicr = ReferralHelper.getTrackingCode(ReferralHelper.CHANNEL_FACEBOOK)
                com.jalvator.util.TrackingHelper.trackReferralShare(sicr)
                TrackingHelper.getInstance().trackRafShareEvent(mode,sicr,RAFSource.getRafSource(R.string.tracking_event_bfc_referral_raf_source_key))
            }
        }
        // Any exception from building the strings, the URL or the intent, or from starting the
        // activity, shows an error snackbar instead of crashing.
        try {
            val shareSubject =
                when (mode) {
                    ReferralHelper.CHANNEL_EMAIL -> StringHelper.getString(R.string.appboy_in_app_message_bfc_referral_raf_share_email_subject, bfcAmount)
                    ReferralHelper.CHANNEL_FACEBOOK -> StringHelper.getString(R.string.appboy_in_app_message_bfc_referral_raf_share_facebook_subject)
                    else -> ""
                }
            // The share URL, not the raw referral code, is passed as buildShareMessage's
            // referralCode, so each message ends with the link.
            val shareURL =  ReferralHelper.getShareUrl(mode, ReferralHelper.getReferralCode(mode))
            val shareMessage = buildShareMessage(mode, shareURL,bfcAmount)
            //Creates Share Intent based on mode selected
            val sendIntent = ShareIntentHelper.createShareIntent(mode, activity, shareSubject, shareMessage)
            sendIntent.let {
                // When no app can handle the intent, nothing is launched and no error is shown.
                if (it.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(it)
                }
            }
        } catch (e: Exception) {
            val builder = Snack.Builder(StringHelper.getString(R.string.payment_settings_something_went_wrong))
            builder.setStyle(Snack.Style.ERROR)
            SnackbarHelper.show(activity, builder.build())
        }
    }

    /********     Tracking implementation   ***************/
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logs a modal view each time the dialog's view is created, so a re-created view is
        // counted again.
        TrackingHelper.getInstance().trackModalView(StringHelper.getString(R.string.tracking_event_bfc_referral_raf_source_key))
    }
}
