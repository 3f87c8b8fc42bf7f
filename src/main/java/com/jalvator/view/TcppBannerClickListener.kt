package com.jalvator.view

import android.view.View
import com.jalvator.R
import com.jalvator.model.TermsPrivacyDialogModel
import com.jalvator.util.StringHelper

/**
 * The taps on the terms and privacy banner, told apart by the code: 0 opens the privacy policy, 1 closes the
 * banner (the member takes note of the terms: they are accepted), 2 opens the terms. The pages are the banner's
 * model's, else the help pages, as the terms dialog picks them.
 */
class TcppBannerClickListener(private val banner: TCPPBannerView, private val code: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        val pages = TermsPrivacyDialogModel(banner.modal, false)
        when (code) {
            0 -> banner.openWebView(StringHelper.getString(R.string.privacy_policy), pages.getPrivacyUrl())
            1 -> banner.acceptTerms()
            2 -> banner.openWebView(StringHelper.getString(R.string.terms_and_conditions), pages.getTermsUrl())
        }
    }
}
