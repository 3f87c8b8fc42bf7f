/*
 * Runs the Google sign-in flow. newInstance packs the auth options into arguments.
 * onActivityCreated unpacks them into a GoogleAuthModel, joins it to a GoogleAuthView under a
 * GoogleAuthPresenter, and launches the sign-in intent. The fragment is retained, so the presenter
 * outlives configuration changes and is built only once; later onActivityCreated calls reuse and
 * restart it but skip the launch. Event subscriptions are dropped with each view, and the sign-in
 * client signs out only when the fragment is finally destroyed.
 */
package com.jalvator.feature.auth.socialAuth.google

import androidx.fragment.app.FragmentActivity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvator.R
import com.jalvator.feature.auth.data.enums.AuthMode
import com.jalvator.fragment.JalvatorFragment
import com.jalvator.util.KeyboardHelper
import com.jalvator.util.StoreSyncServiceHelper

class GoogleAuthFragment : JalvatorFragment() {

    /**
     * Stays null until the first onActivityCreated and is kept across recreation because the
     * instance is retained.
     */
    var presenter: GoogleAuthPresenter? = null

    var emailNewsletterSubscribed = false


    companion object {
        @JvmStatic
        fun newInstance(
            authMode: AuthMode,
            emailNewsletterSubscriptionChecked: Boolean,
            referrerActivityName: String?,
            authSourceId: Int,
            isGoogleReAuth: Boolean,
        ): GoogleAuthFragment {
            val fragment = GoogleAuthFragment()
            val args = Bundle()
            args.putSerializable("EXTRA_AUTH_MODE", authMode)
            args.putString("EXTRA_REFERRER_ACTIVITY_NAME", referrerActivityName)
            args.putInt("EXTRA_AUTH_SOURCE_ID", authSourceId)
            args.putBoolean("EXTRA_AUTH_EMAIL_NEWSLETTER_SUBSCRIPTION_CHECKED", emailNewsletterSubscriptionChecked)
            // The re-auth flag is written under this key, and onActivityCreated reads it back
            // under the same key, with false as the default.
            args.putBoolean("key_fragment_apple_re_auth", isGoogleReAuth)
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_google_auth, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so onCreate and onDestroy run once and
        // the presenter survives.
        retainInstance = true
        StoreSyncServiceHelper.resetSync()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Captured before the presenter is built, so the sign-in intent below launches only on
        // first creation.
        val isNewPresenter = presenter == null
        if (presenter == null){
            val hostActivity = activity as FragmentActivity
            var mode = AuthMode.GOOGLE_LOGIN
            var referrerActivityName: String? = null
            var authSourceId = 0
            var isGoogleReAuth = false
            val args = arguments
            if (args != null) {
                referrerActivityName = args.getString("EXTRA_REFERRER_ACTIVITY_NAME")
                // This argument must be present: the non-null cast fails if it is missing, and
                // newInstance always writes it.
                mode = args.getSerializable("EXTRA_AUTH_MODE") as AuthMode
                authSourceId = args.getInt("EXTRA_AUTH_SOURCE_ID")
                emailNewsletterSubscribed = args.getBoolean("EXTRA_AUTH_EMAIL_NEWSLETTER_SUBSCRIPTION_CHECKED")
                isGoogleReAuth = args.getBoolean("key_fragment_apple_re_auth", false)
            }
            val model = GoogleAuthModel(
                hostActivity,
                mode,
                emailNewsletterSubscribed,
                referrerActivityName,
                authSourceId,
                isGoogleReAuth
            )
            val authView = GoogleAuthView(this, null)
            presenter = GoogleAuthPresenter().also {
                it.model = model
                it.view = authView
            }
            KeyboardHelper.hideKeyboard(authView.hostActivity)
        }
        // Runs on every onActivityCreated, including when the presenter is reused; the sign-in
        // intent is launched only when the presenter is first built.
        presenter?.start()
        presenter?.also {
            if (it.view.shouldShowProgress()) it.view.progressBar?.visibility = View.VISIBLE
            // The result goes to the host activity's onActivityResult under request code 1000, not
            // to this fragment.
            if (isNewPresenter) it.view.hostActivity?.startActivityForResult(
                it.model.signInClient.getSignInIntent(), 1000
            )
        }
    }

    override fun onDestroyView() {
        presenter?.unsubscribeEvents()
        super.onDestroyView()
    }


    override fun onDestroy() {
        // Because the instance is retained, this runs only on final removal and not on rotation.
        presenter?.model?.signInClient?.signOut()
        super.onDestroy()
    }

}
