/*
 * Hosts the Naver sign-in screen. newInstance packs the auth mode, referrer activity name, source
 * id and newsletter choice into the arguments. createPresenter unpacks them into a NaverAuthModel
 * once and caches the resulting NaverAuthPresenter. Because onCreate sets retainInstance, the
 * fragment and its cached presenter are kept across activity recreation.
 */
package com.jalvator.fragment

import android.os.Bundle
import com.jalvator.R
import com.jalvator.activity.AuthActivity
import com.jalvator.model.NaverAuthModel
import com.jalvator.presenter.BasePresenter
import com.jalvator.presenter.NaverAuthPresenter
import com.jalvator.util.StoreSyncServiceHelper
import com.jalvator.view.NaverAuthView

class NaverAuthFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_naver_auth

    companion object {
        fun newInstance(
                authMode: AuthActivity.AuthMode,
                emailNewsletterSubscribed: Boolean,
                referrerActivity: String,
                authSourceId: Int) = NaverAuthFragment().apply {
            arguments = Bundle().apply {
                putSerializable("EXTRA_AUTH_MODE", authMode)
                putString("EXTRA_REFERRER_ACTIVITY_NAME", referrerActivity)
                putInt("EXTRA_AUTH_SOURCE_ID", authSourceId)
                putBoolean("EXTRA_AUTH_EMAIL_NEWSLETTER_SUBSCRIPTION_CHECKED", emailNewsletterSubscribed)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        StoreSyncServiceHelper.updateActivityStatus()
    }

    override fun createPresenter(): BasePresenter {
        if (presenter == null) {

            // These defaults apply when there are no arguments: a null mode and referrer, a source
            // id of 0 and an unchecked newsletter.
            var authMode: AuthActivity.AuthMode? = null
            var referrerActivityName: String? = null
            var authSourceId = 0
            var emailNewsletterSubscribed = false

            arguments?.let {arguments ->
                authMode = arguments.getSerializable("EXTRA_AUTH_MODE") as AuthActivity.AuthMode
                referrerActivityName = arguments.getString("EXTRA_REFERRER_ACTIVITY_NAME")
                authSourceId = arguments.getInt("EXTRA_AUTH_SOURCE_ID")
                emailNewsletterSubscribed = arguments.getBoolean("EXTRA_AUTH_EMAIL_NEWSLETTER_SUBSCRIPTION_CHECKED")
            }

            // This is null here only when arguments itself is null, and then the mode falls back
            // to NAVER_LOGIN.
            if(authMode == null) {
                authMode = AuthActivity.AuthMode.NAVER_LOGIN
            }

            presenter = NaverAuthPresenter(NaverAuthModel(authMode,
                    emailNewsletterSubscribed,
                    referrerActivityName,
                    authSourceId), NaverAuthView(this))
            return presenter!!

        }
        return presenter!!
    }

}
