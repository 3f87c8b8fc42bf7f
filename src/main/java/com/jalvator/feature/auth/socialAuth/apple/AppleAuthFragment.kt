/*
 * Hosts the Apple sign-in step. newInstance packs the Apple member, an AppleAuthModel and a
 * re-auth flag into the arguments, and onCreateView reads them back. onActivityCreated then wraps
 * the model in an AppleAuthPresenter with an AppleAuthView and starts it. On the first pass only,
 * it also begins a backend auth task for the member. The instance is retained, so its fields
 * survive configuration changes, and onDestroyView stops the presenter that onActivityCreated
 * started.
 */
package com.jalvator.feature.auth.socialAuth.apple

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvator.R
import com.jalvator.feature.auth.socialAuth.SocialAuthTask
import com.jalvator.feature.auth.socialAuth.V3SocialAuthTask
import com.jalvator.feature.auth.socialAuth.apple.models.responses.apple.AppleMember
import com.jalvator.feature.auth.task.V3BaseAuthTask
import com.jalvator.fragment.JalvatorFragment
import com.jalvator.fragment.WebViewFullScreenFragment
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig
import com.jalvator.util.StoreSyncServiceHelper
import timber.log.Timber

class AppleAuthFragment : JalvatorFragment() {

    var model: AppleAuthModel? = null
    var presenter: AppleAuthPresenter? = null
    var member: AppleMember? = null
    var reAuth: Boolean = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Timber.tag("apple-sign-in").d("onActivityCreated, appleMember: %s", member.toString())
        // firstPass is true only while no presenter exists. Because the fragment is retained,
        // later passes only restart the kept presenter and skip the auth task, so the backend
        // request is not sent twice.
        val firstPass = presenter == null
        if (presenter == null) {
            // Without a model, this returns before creating a presenter or starting a task;
            // firstPass stays true for the next pass.
            val theModel = model ?: return
            val theView = AppleAuthView(this, null)
            presenter = AppleAuthPresenter(theModel, theView, reAuth)
        }
        presenter?.start()
        if (!firstPass) return
        presenter?.let { thePresenter ->
            member?.let { appleMember ->
                val authModel = thePresenter.model
                Timber.tag("apple-sign-in").d("authenticateJalvator()")
                val secureV3ApiSupported = SecureApiFeatureConfig.isSecureV3ApiSupported()
                val authMode = authModel.authMode
                // SecureApiFeatureConfig chooses between the V3 task, which also receives the
                // re-auth flag, and the older SocialAuthTask, which receives only the member and
                // mode.
                if (secureV3ApiSupported) {
                    val referrer = authModel.referrerActivityName
                    // A redirect URL is built only when the referrer equals the
                    // WebViewFullScreenFragment canonical name, ignoring case. A null or different
                    // referrer sends null as the redirect.
                    if (referrer.equals(WebViewFullScreenFragment::class.java.canonicalName, ignoreCase = true)) {
                        val redirect = V3BaseAuthTask.getRedirectUrl(referrer)
                        authModel.isFromWebView()
                        V3SocialAuthTask(appleMember, authMode, thePresenter.reAuth, redirect).beginServiceTask()
                    } else {
                        authModel.isFromWebView()
                        V3SocialAuthTask(appleMember, authMode, thePresenter.reAuth, null).beginServiceTask()
                    }
                } else {
                    SocialAuthTask().beginServiceTask(appleMember, authMode)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeping the instance keeps presenter, member and model across recreation, which is what
        // the firstPass check relies on.
        retainInstance = true
        StoreSyncServiceHelper.stopStoreSync()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This runs before onActivityCreated. Missing keys give null for member and model and
        // false for reAuth.
        member = arguments?.getParcelable("key_fragment_apple_member")
        model = arguments?.getParcelable("key_fragment_apple_auth_model")
        reAuth = arguments?.getBoolean("key_fragment_apple_re_auth") ?: false
        return inflater.inflate(R.layout.fragment_apple_auth, container, false)
    }

    override fun onDestroyView() {
        presenter?.stop()
        super.onDestroyView()
    }

    companion object {

        /**
         * The keys written here must match the ones onCreateView reads back.
         */
        fun newInstance(
            appleMember: AppleMember?,
            appleAuthModel: AppleAuthModel?,
            reAuthorising: Boolean
        ): AppleAuthFragment {
            val fragment = AppleAuthFragment()
            val args = Bundle()
            args.putParcelable("key_fragment_apple_member", appleMember)
            args.putParcelable("key_fragment_apple_auth_model", appleAuthModel)
            args.putBoolean("key_fragment_apple_re_auth", reAuthorising)
            fragment.arguments = args
            return fragment
        }
    }
}
