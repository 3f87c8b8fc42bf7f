/*
 * Runs a Facebook login inside a retained fragment. onCreate initialises the Facebook config and
 * registers a callback manager with LoginManager. onActivityCreated builds a FacebookAuthPresenter
 * from the arguments, registers it, and on its first pass either reuses a valid access token or
 * starts a login. Activity results go to the callback manager, which onDestroy unregisters, while
 * onDestroyView unregisters the presenter.
 */
package com.jalvator.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvator.R
import com.jalvator.callback.FacebookStatusCallback
import com.jalvator.feature.auth.socialAuth.facebook.config.FacebookAuthFeatureConfig
import com.jalvator.model.FacebookAuthModel
import com.jalvator.feature.auth.socialAuth.facebook.FacebookAuthPresenter
import com.jalvator.util.StoreSyncServiceHelper
import com.jalvator.view.FacebookAuthView
import com.facebook.AccessToken
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager
import com.valvilio.core.auth.data.enums.AuthMode
import timber.log.Timber

class FacebookAuthFragment : JalvatorFragment() {

    /**
     * Holds the LoginManager callback registered in onCreate, and receives login results through
     * onActivityResult.
     */
    private var callbackManager: CallbackManagerImpl? = null
    private var presenter: FacebookAuthPresenter? = null
    private var loginStarted = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Each pass rebuilds the presenter from the arguments. With no arguments the presenter
        // keeps its previous value, which is null on the first pass.
        arguments?.let {
            // For re-auth the other arguments are ignored, and the model always uses
            // FACEBOOK_LOGIN with its second flag set to true.
            if (it.getBoolean("key_fragment_apple_re_auth", false)) {
                val authModel = FacebookAuthModel(AuthMode.FACEBOOK_LOGIN, true)
                val view = FacebookAuthView(this)
                presenter = FacebookAuthPresenter(authModel, view)
            } else {
                // The arguments must hold an AuthMode under this key, as newInstance stores one; a
                // missing value makes the cast fail.
                val authMode = it.getSerializable("EXTRA_AUTH_MODE") as AuthMode
                val referrerActivityName = it.getString("EXTRA_REFERRER_ACTIVITY_NAME")
                val authSourceId = it.getInt("EXTRA_AUTH_SOURCE_ID")
                val authEmailNewsletterSubscriptionChecked =
                    it.getBoolean("EXTRA_AUTH_EMAIL_NEWSLETTER_SUBSCRIPTION_CHECKED")
                val authModel = FacebookAuthModel(authMode, false)
                // The arguments are copied into the model's fields, and emailOptIn always starts
                // false on this path.
                authModel.newsletterOptedOut = authEmailNewsletterSubscriptionChecked
                authModel.sourceClassName = referrerActivityName
                authModel.statusCode = authSourceId
                authModel.emailOptIn = false
                val view = FacebookAuthView(this)
                presenter = FacebookAuthPresenter(authModel, view)
            }
        }

        presenter?.register()
        presenter?.let {
            // The retained instance runs this again after a configuration change; the login starts
            // only on the first pass.
            if (loginStarted) return
            loginStarted = true
            Timber.d("connect")
            // The fragment comes from the presenter's view, and logIn starts the login from it.
            val fragment = it.view.getFragment()
            Timber.d("connect")
            Timber.d("hasAccessTokensAndPermissions")
            // initialize runs again here, as well as in onCreate, before the current token is
            // read.
            FacebookAuthFeatureConfig.getFacebookFeatureConfig().initialize()
            val accessToken = AccessToken.getCurrentAccessToken()
            if (accessToken != null) {
                val permissions = accessToken.permissions
                if (permissions.isNotEmpty()) {
                    for (permission in permissions) {
                        Timber.d("*** *** permission: $permission")
                    }
                }
                // Use the existing token unless some permissions were declined or it has expired
                if (accessToken.declinedPermissions.isEmpty() && !accessToken.isExpired) {
                    // A usable token skips the login screen, and the return ends
                    // onActivityCreated.
                    FacebookAuthFeatureConfig.onAccessTokenAvailable(AccessToken.getCurrentAccessToken())
                    return
                }
                Timber.d("*** We have denied permissions!")
            } else {
                Timber.d("*** accessToken is NULL!")
            }
            // Reached when there is no token, some permission was declined or the token expired.
            FacebookAuthFeatureConfig.logIn(fragment)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results so the registered FacebookStatusCallback can handle the login response;
        // nothing happens if the manager was never created.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true

        StoreSyncServiceHelper.updateActivityStatus()

        FacebookAuthFeatureConfig.getFacebookFeatureConfig().initialize()
        // Create an (empty) callbackManager and provide it to the LoginManager.
        callbackManager = CallbackManagerImpl()
        // Registers FacebookStatusCallback for login results, and onDestroy removes it by the
        // Login request code.
        LoginManager.getInstance()
            .registerCallback(callbackManager, FacebookStatusCallback())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_facebook_auth, container, false)
    }

    override fun onDestroy() {
        LoginManager.getInstance()
        if (null == callbackManager) return
        // Unregisters by the Login request code, which matches the callback registered through
        // LoginManager in onCreate.
        callbackManager!!.unregisterCallback(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode())
        super.onDestroy()
    }

    override fun onDestroyView() {
        presenter?.unregister()
        super.onDestroyView()
    }

    companion object {
        /**
         * Stores every argument that onActivityCreated reads. The re-auth flag uses the same key
         * as the Apple and Google fragments.
         */
        fun newInstance(
            authMode: AuthMode,
            emailNewsletterSubscriptionChecked: Boolean,
            referrerActivityName: String?,
            authSourceId: Int,
            reAuth: Boolean
        ): FacebookAuthFragment {
            val fragment = FacebookAuthFragment()
            val args = Bundle()
            args.putSerializable("EXTRA_AUTH_MODE", authMode)
            args.putString("EXTRA_REFERRER_ACTIVITY_NAME", referrerActivityName)
            args.putInt("EXTRA_AUTH_SOURCE_ID", authSourceId)
            args.putBoolean(
                "EXTRA_AUTH_EMAIL_NEWSLETTER_SUBSCRIPTION_CHECKED",
                emailNewsletterSubscriptionChecked
            )
            args.putBoolean("key_fragment_apple_re_auth", reAuth)
            fragment.arguments = args
            return fragment
        }
    }
}
