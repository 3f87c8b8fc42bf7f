/*
 * Hosts an Apple sign-in inside a retained fragment. newInstance writes the arguments,
 * onCreateView reads them back, and onActivityCreated then builds an AppleAuthPresenter around the
 * model and an AppleAuthView, registers it and begins one auth task with the member. Because the
 * instance is retained, the presenter and the authStarted flag survive configuration changes, so
 * the task is begun at most once. Whether the secure V3 API is supported decides which task runs,
 * and onDestroyView unregisters the presenter.
 */
package com.jalvator.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvator.R
import com.jalvator.feature.onboarding.task.V3BaseAuthTask
import com.jalvator.feature.onboarding.task.V3SocialAuthTask
import com.jalvator.model.AppleAuthModel
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig
import com.jalvator.presenter.AppleAuthPresenter
import com.jalvator.task.SocialAuthTask
import com.jalvator.util.StoreSyncServiceHelper
import com.jalvator.view.AppleAuthView
import com.valvilio.feature_apple_auth.models.responses.apple.AppleMember
import timber.log.Timber

class AppleAuthFragment : JalvatorFragment() {

    /**
     * Created on the first onActivityCreated that has a model, then reused while the instance is
     * retained.
     */
    private var presenter: AppleAuthPresenter? = null

    private var appleMember: AppleMember? = null

    private var appleAuthModel: AppleAuthModel? = null

    private var reAuth = false

    /**
     * Set before the task begins, so a later onActivityCreated after the view is recreated cannot
     * start a second auth.
     */
    private var authStarted = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        Timber.tag("apple-sign-in").d("onActivityCreated, appleMember: %s", appleMember.toString())

        if (presenter == null) {
            // With no auth model the method returns at once, so no presenter is built, registered
            // or used.
            val authModel = appleAuthModel ?: return
            val view = AppleAuthView(this, null)
            presenter = AppleAuthPresenter(authModel, view, reAuth)
        }

        presenter?.register()

        presenter?.let {
            // With no member the presenter stays registered but no auth runs, and authStarted
            // stays false.
            val member = appleMember ?: return
            if (authStarted) return
            authStarted = true
            val authModel = it.model
            Timber.tag("apple-sign-in").d("authenticateJalvator()")
            val authMode = authModel.authMode
            // The V3 path passes the presenter's enabled flag and an optional source, while the
            // other path runs SocialAuthTask with only the member and mode.
            if (SecureApiFeatureConfig.isSecureV3ApiSupported()) {
                val sourceClassName = authModel.className
                // Auth started from the full screen web view passes its source on to the task
                if (sourceClassName.equals(WebViewFullScreenFragment::class.java.canonicalName, ignoreCase = true)) {
                    val authSource = V3BaseAuthTask.getOnboardingFlow(sourceClassName)
                    authModel.isRetryable()
                    V3SocialAuthTask(member, authMode, it.enabled, authSource).beginServiceTask()
                } else {
                    authModel.isRetryable()
                    V3SocialAuthTask(member, authMode, it.enabled, null).beginServiceTask()
                }
            } else {
                SocialAuthTask().beginServiceTask(member, authMode)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps this instance, with its presenter and authStarted flag, across configuration
        // changes.
        retainInstance = true

        StoreSyncServiceHelper.updateActivityStatus()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Arguments are read here, before onActivityCreated uses them, and a missing re-auth flag
        // becomes false.
        appleMember = arguments?.getParcelable("key_fragment_apple_member")
        appleAuthModel = arguments?.getParcelable("key_fragment_apple_auth_model")
        reAuth = arguments?.getBoolean("key_fragment_apple_re_auth") ?: false

        return inflater.inflate(R.layout.fragment_apple_auth, container, false)
    }

    override fun onDestroyView() {
        presenter?.unregister()

        super.onDestroyView()
    }

    companion object {

        /**
         * These keys must match the ones read in onCreateView. A null model stops
         * onActivityCreated before a presenter exists, and a null member stops it before auth
         * starts.
         */
        fun newInstance(
            appleMember: AppleMember?,
            appleAuthModel: AppleAuthModel?,
            reAuth: Boolean
        ): AppleAuthFragment {
            val fragment = AppleAuthFragment()
            val args = Bundle()
            args.putParcelable("key_fragment_apple_member", appleMember)
            args.putParcelable("key_fragment_apple_auth_model", appleAuthModel)
            args.putBoolean("key_fragment_apple_re_auth", reAuth)
            fragment.arguments = args
            return fragment
        }

    }

}
