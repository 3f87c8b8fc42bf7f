/*
 * Runs a Google sign-in from a retained fragment. The first onActivityCreated builds a
 * GoogleAuthModel from the host activity and the arguments, wraps it in a presenter with a
 * GoogleAuthView, hides the keyboard and launches the sign-in intent. Later passes reuse the
 * stored presenter and only re-register it and show progress. onDestroyView unregisters the
 * presenter and onDestroy signs the model's client out.
 */
package com.jalvator.fragment

import androidx.fragment.app.FragmentActivity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvator.R
import com.jalvator.model.GoogleAuthModel
import com.jalvator.feature.auth.socialAuth.google.GoogleAuthPresenter
import com.jalvator.util.KeyboardHelper
import com.jalvator.util.StoreSyncServiceHelper
import com.jalvator.view.GoogleAuthView
import com.valvilio.core.auth.data.enums.AuthMode

class GoogleAuthFragment : JalvatorFragment() {
    private var presenter: GoogleAuthPresenter? = null
    private var emailNewsletterSubscriptionChecked = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A local copy is used because a mutable field cannot be smart-cast, which lets presenter
        // be non-null after the if block.
        var presenter = this.presenter
        // Recorded before building, so the intent launches only on the pass that creates the
        // presenter and not after configuration changes.
        val launchSignIn = presenter == null
        if (presenter == null) {
            // The cast fails if the fragment is not attached to a FragmentActivity.
            val hostActivity = activity as FragmentActivity
            var authMode = AuthMode.GOOGLE_LOGIN
            val referrerActivityName: String?
            val authSourceId: Int
            val reAuth: Boolean
            val args = arguments
            // Without arguments the model gets GOOGLE_LOGIN, source id 0, no referrer, no re-auth,
            // and whatever value the newsletter field already holds.
            if (args != null) {
                referrerActivityName = args.getString("EXTRA_REFERRER_ACTIVITY_NAME")
                // Replaces the GOOGLE_LOGIN default, so the arguments must hold an AuthMode, as
                // newInstance stores one.
                authMode = args.getSerializable("EXTRA_AUTH_MODE") as AuthMode
                authSourceId = args.getInt("EXTRA_AUTH_SOURCE_ID")
                emailNewsletterSubscriptionChecked =
                    args.getBoolean("EXTRA_AUTH_EMAIL_NEWSLETTER_SUBSCRIPTION_CHECKED")
                reAuth = args.getBoolean("key_fragment_apple_re_auth", false)
            } else {
                authSourceId = 0
                reAuth = false
                referrerActivityName = null
            }
            val model = GoogleAuthModel(
                hostActivity,
                authMode,
                emailNewsletterSubscriptionChecked,
                referrerActivityName,
                authSourceId,
                reAuth
            )
            val view = GoogleAuthView(this, null)
            presenter = GoogleAuthPresenter()
            presenter.model = model
            presenter.view = view
            // Hides the keyboard on the host activity before the sign-in screen opens.
            KeyboardHelper.hideKeyboard(view.getHostActivity())
        }
        // Stored so that onDestroyView and onDestroy can reach it and later passes skip the build.
        this.presenter = presenter
        presenter.register()
        this.presenter?.let {
            val view = it.view
            // Show the progress view while the sign in screen is open
            if (view.isAttached()) {
                view.progressBar?.visibility = View.VISIBLE
            }
            // Sign-in starts with request code 1000 only when the model is first built. The result
            // goes to the host activity, not to this fragment.
            if (launchSignIn) {
                // If the host activity is null, the safe call skips the launch.
                view.getHostActivity()?.startActivityForResult(
                    it.model.signInClient.signInIntent,
                    1000
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true

        StoreSyncServiceHelper.updateActivityStatus()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_google_auth, container, false)
    }

    override fun onDestroyView() {
        presenter?.unregister()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Runs only if a presenter was built, and signs the model's client out as the fragment is
        // destroyed.
        presenter?.let { it.model.signInClient.signOut() }
        super.onDestroy()
    }

    companion object {
        /**
         * These keys match the ones read in onActivityCreated, and the re-auth key is the same one
         * the Apple and Facebook fragments use.
         */
        fun newInstance(
            authMode: AuthMode,
            emailNewsletterSubscriptionChecked: Boolean,
            referrerActivityName: String?,
            authSourceId: Int,
            reAuth : Boolean
        ): GoogleAuthFragment {
            val fragment = GoogleAuthFragment()
            val args = Bundle()
            args.putSerializable("EXTRA_AUTH_MODE", authMode)
            args.putString("EXTRA_REFERRER_ACTIVITY_NAME", referrerActivityName)
            args.putInt("EXTRA_AUTH_SOURCE_ID", authSourceId)
            args.putBoolean("EXTRA_AUTH_EMAIL_NEWSLETTER_SUBSCRIPTION_CHECKED", emailNewsletterSubscriptionChecked)
            args.putBoolean("key_fragment_apple_re_auth", reAuth)
            fragment.arguments = args
            return fragment
        }
    }
}
