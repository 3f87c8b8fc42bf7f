/*
 * Runs Facebook login. onCreate injects the config, retains the instance, stops store sync,
 * initializes the SDK and registers a FacebookStatusCallback on its own CallbackManagerImpl.
 * onActivityCreated builds a FacebookAuthModel and presenter from the arguments, then either hands
 * over a valid cached access token or starts the SDK login. onActivityResult passes results to the
 * callback manager, which delivers them to the callback, and onDestroy unregisters that callback.
 */
package com.jalvator.feature.auth.socialAuth.facebook

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvator.R
import com.jalvator.feature.auth.data.enums.AuthMode
import com.jalvator.feature.auth.socialAuth.facebook.config.FacebookAuthFeatureConfig
import com.jalvator.feature.auth.socialAuth.facebook.config.FacebookFeatureConfig
import com.jalvator.fragment.JalvatorFragment
import com.jalvator.util.StoreSyncServiceHelper
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager
import javax.inject.Inject
import timber.log.Timber

/**
 * @see FacebookAuthPresenter
 */
class FacebookAuthFragment : JalvatorFragment() {

    @Inject
    lateinit var facebookFeatureConfig: FacebookFeatureConfig
    /**
     * The same instance must be used for registerCallback, onActivityResult and
     * unregisterCallback.
     */
    var callbackManager: CallbackManagerImpl? = null
    var presenter: FacebookAuthPresenter? = null
    /**
     * Survives recreation with the retained instance, so it marks whether the token check or login
     * already ran.
     */
    var loginStarted = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_facebook_auth, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // With no arguments, no presenter is built on the first pass, so nothing starts. On later
        // passes, a new presenter replaces the old one.
        arguments?.let { bundle ->
            if (bundle.getBoolean("key_fragment_apple_re_auth", false)) {
                val model = FacebookAuthModel(client = AuthMode.FACEBOOK_LOGIN, reAuth = true)
                val view = FacebookAuthView(this)
                presenter = FacebookAuthPresenter(model, view)
            } else {
                // newInstance always stores this value; if the key is missing, getSerializable
                // returns null and this non-null cast throws.
                val client = bundle.getSerializable("EXTRA_AUTH_MODE") as AuthMode
                val referrerActivityName = bundle.getString("EXTRA_REFERRER_ACTIVITY_NAME")
                // Becomes model.trackingValue; a missing key reads as 0.
                val authSourceId = bundle.getInt("EXTRA_AUTH_SOURCE_ID")
                val newsletterOptInChecked = bundle.getBoolean("EXTRA_AUTH_EMAIL_NEWSLETTER_SUBSCRIPTION_CHECKED")
                val model = FacebookAuthModel(client = client, reAuth = false).apply {
                    newsletterSubscribed = newsletterOptInChecked
                    sourceClassName = referrerActivityName
                    trackingValue = authSourceId
                    webAuthRequired = false
                }
                val view = FacebookAuthView(this)
                presenter = FacebookAuthPresenter(model, view)
            }
        }
        presenter?.start()
        presenter?.let {
            // The retained instance runs this again after a configuration change; the login starts
            // only on the first pass.
            if (loginStarted) return
            loginStarted = true
            Timber.d("connect")
            val fragment = it.view.getFragment()
            Timber.d("connect")
            Timber.d("hasAccessTokensAndPermissions")
            FacebookAuthFeatureConfig.getFacebookFeatureConfig().initializeSdk()
            val token = FacebookAuthFeatureConfig.accessTokenCompanion.getCurrentAccessToken()
            if (token != null) {
                // The permissions are only logged; the decision below looks only at declined
                // permissions and expiry.
                val permissions = token.permissions
                if (permissions.isNotEmpty()) {
                    for (permission in permissions) {
                        Timber.d("*** *** permission: $permission")
                    }
                }
                // A cached, unexpired token with no declined permissions skips the login screen
                // and goes straight to onAccessTokenReceived. A null or expired token, or any
                // declined permission, falls through to logIn.
                if (token.declinedPermissions.isEmpty() && !token.isExpired) {
                    // Passes the current token read again from the companion, not the local token.
                    FacebookAuthFeatureConfig.onAccessTokenReceived(
                        FacebookAuthFeatureConfig.accessTokenCompanion.getCurrentAccessToken()
                    )
                    return
                }
                Timber.d("*** We have denied permissions!")
            } else {
                Timber.d("*** accessToken is NULL!")
            }
            // Reached for a null token, an expired token or any declined permission.
            FacebookAuthFeatureConfig.logIn(fragment)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenComponent.inject(this)
        retainInstance = true
        StoreSyncServiceHelper.stopStoreSync()
        // Initializes the SDK before LoginManager is used to register the callback.
        facebookFeatureConfig.initializeSdk()
        //We are creating callbackManager using the constructor directly.
        callbackManager = CallbackManagerImpl()
        LoginManager.getInstance().registerCallback(callbackManager, FacebookStatusCallback())
    }

    override fun onDestroyView() {
        presenter?.stop()
        super.onDestroyView()
    }

    override fun onDestroy() {
        LoginManager.getInstance().unregisterCallback(callbackManager ?: return)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded, whatever its requestCode, so Facebook's login result reaches
        // the callback registered in onCreate.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * reAuthorising is stored under the key checked first in onActivityCreated. trackingValue
         * is stored under EXTRA_AUTH_SOURCE_ID, and newsletterOptInChecked defaults to false.
         */
        fun newInstance(
            authMode: AuthMode,
            newsletterOptInChecked: Boolean = false,
            referrerActivityName: String?,
            trackingValue: Int,
            reAuthorising: Boolean
        ): FacebookAuthFragment {
            val facebookFragment = FacebookAuthFragment()
            val args = Bundle()
            args.putSerializable("EXTRA_AUTH_MODE", authMode)
            args.putString("EXTRA_REFERRER_ACTIVITY_NAME", referrerActivityName)
            args.putInt("EXTRA_AUTH_SOURCE_ID", trackingValue)
            args.putBoolean("EXTRA_AUTH_EMAIL_NEWSLETTER_SUBSCRIPTION_CHECKED", newsletterOptInChecked)
            args.putBoolean("key_fragment_apple_re_auth", reAuthorising)
            facebookFragment.arguments = args
            return facebookFragment
        }
    }
}
