/*
 * NaverAuthPresenter runs Naver log-in and sign-up. onStart shows progress and starts the Naver
 * login on the view's activity. When the OAuth login succeeds, the Naver profile is fetched, and
 * the member from the Me API success event is passed to the model's authenticate. When the OAuth
 * login or the Me API fails, a NaverAuthFailedEvent is built here with the generic API error and
 * the model's auth mode. Success syncs the user with Appboy, Branch, subscriptions, in-store sync
 * and tracking. Failure logs out of Naver, tracks the failure, shows a warning crouton and posts a
 * cancel event on the Otto bus.
 */
package com.jalvator.presenter

import android.os.Handler
import android.text.TextUtils
import com.jalvator.R
import com.jalvator.activity.AuthActivity
import com.jalvator.data.UserAccount
import com.jalvator.enums.ScreenName
import com.jalvator.event.ShowCroutonEvent
import com.jalvator.model.NaverAuthModel
import com.jalvator.util.AppboyHelper
import com.jalvator.util.BranchHelper
import com.jalvator.util.CroutonHelper
import com.jalvator.util.InStoreSyncController
import com.jalvator.util.NaverManager
import com.jalvator.util.RxEventBus
import com.jalvator.util.SegmentManager
import com.jalvator.util.StringHelper
import com.jalvator.feature.subscription.legacy.SubscriptionHelper
import com.jalvator.util.TrackingHelper
import com.jalvator.util.managers.CreditCardsApiManager
import com.jalvator.view.NaverAuthView
import com.twotoasters.servos.util.otto.BusProvider
import timber.log.Timber

/**
 * Open, so subclasses can extend it. baseModel and baseView come from BasePresenter and are cast
 * to the Naver types where needed.
 */
open class NaverAuthPresenter(model: NaverAuthModel, view: NaverAuthView) :
    BasePresenter(model, view) {

    override fun onStart() {
        showProgress()
        // activity!! throws if the view has no activity when the presenter starts.
        NaverManager.startLogin(baseView.activity!!)
    }

    // ========================================================================
    // EVENT SUBSCRIPTIONS
    // ========================================================================

    override fun subscribeToEvents() {
        super.subscribeToEvents()

        // The OAuth success handler fetches the Naver profile; it does not start a second login.
        // NaverAuthSucceededEvent goes straight to onAuthSucceeded.
        subscriptions.add(
            RxEventBus.observe().subscribe { event ->
                when (event) {
                    is NaverManager.NaverOAuthLoginSuccessEvent -> onNaverOAuthLoginSucceeded(this)
                    is NaverManager.NaverOAuthLoginFailedEvent -> dispatchOAuthLoginFailed(this)
                    is NaverManager.NaverMeAPISuccessEvent -> dispatchMeApiSucceeded(this, event)
                    is NaverManager.NaverMeAPIFailedEvent -> dispatchMeApiFailed(this)
                    is NaverAuthSucceededEvent -> onAuthSucceeded(event)
                    is NaverAuthFailedEvent -> dispatchAuthFailed(this, event)
                }
            }
        )
    }

    protected fun showProgress() {
        (baseView as NaverAuthView).showProgress()
    }

    // ========================================================================
    // INTERNAL ACTIONS
    // ========================================================================

    private fun startNaverLogin() {
        // Also needs the view's activity and throws if it is null.
        NaverManager.fetchProfile(baseView.activity!!)
    }

    private fun handleOAuthLoginFailed() {
        Timber.d("onNaverOAuthLoginFailed")
        val message = StringHelper.getString(R.string.api_error)
        // Takes the auth mode from the model so that failure tracking can tell a log-in from a
        // sign-up.
        val authMode = (baseModel as NaverAuthModel).authMode
        onAuthFailed(NaverAuthFailedEvent(message, authMode))
    }

    private fun applyNaverProfile(event: NaverManager.NaverMeAPISuccessEvent) {
        // The profile is handed to the model, and nothing here waits for a result.
        val naverMember = event.naverMember
        (baseModel as NaverAuthModel).authenticate(naverMember)
    }

    private fun handleMeApiFailed() {
        Timber.d("onNaverMeAPIFailedEvent")
        val naverAuthModel = baseModel as NaverAuthModel
        val message = StringHelper.getString(R.string.api_error)
        val authMode = naverAuthModel.authMode
        val event = NaverAuthFailedEvent(message, authMode)
        onAuthFailed(event)
    }

    /**
     * Protected so that subclasses can reuse the success path.
     */
    protected fun onAuthSucceeded(event: NaverAuthSucceededEvent) {
        Timber.d("onNaverAuthSucceeded")
        val authMode = event.authMode
        // Appboy user sync and the credit card fetch need the view's activity and are skipped when
        // baseView is null. The later steps run either way.
        if (baseView != null) {
            val context = baseView.appCompatActivity
            AppboyHelper.syncUser(context)

            val dcsClient = CreditCardsApiManager.getInstance()
            dcsClient.fetchCards(context)
        }
        BranchHelper.identifyUser()

        AppboyHelper.registerDevice()

        // The newsletter subscription is only for sign-up mode, not for log-in.
        if (authMode == AuthActivity.AuthMode.NAVER_SIGNUP) {
            (baseModel as NaverAuthModel).subscribeToNewsletter()
        }

        SubscriptionHelper.fetchSubscriptions(false)

        (baseModel as NaverAuthModel).saveAuthMode()
        InStoreSyncController.forceSync()

        UserAccount.getInstance().clearCache()

        // Tracking runs last and reads the auth mode from the model, not from the event.
        trackAuthResult()
    }

    private fun onAuthFailed(event: NaverAuthFailedEvent) {
        Timber.d("onNaverAuthFailed")
        // Logs out of Naver first so that a failed attempt does not keep the Naver session. This
        // needs a non-null activity.
        NaverManager.logout(baseView.activity!!)
        var message = event.message
        // An empty message is replaced with the generic API error for display only. The tracking
        // calls below still receive the original event.message, which may be empty.
        if (TextUtils.isEmpty(message)) {
            message = StringHelper.getString(R.string.api_error)
        }
        val authMode = event.authMode
        // Auth modes other than Naver log-in and sign-up are not tracked, but they still show the
        // error and post the cancel event.
        if (authMode == AuthActivity.AuthMode.NAVER_LOGIN) {
            TrackingHelper.trackLogInFailed(R.string.label_naver, 0, event.message)
        } else if (authMode == AuthActivity.AuthMode.NAVER_SIGNUP) {
            TrackingHelper.trackSignUpFailed(R.string.label_naver, false, 0, event.message)
        }
        showError(message)
        val canceledEvent = NaverAuthCanceledEvent()
        // Posted on the Otto bus through BusProvider, not on RxEventBus. Otto @Subscribe
        // listeners, such as OnboardingReferralPresenter, receive it.
        BusProvider.post(canceledEvent)
    }

    private fun trackAuthResult() {
        // A sign-up auth mode is tracked as a sign-up, otherwise as a log-in.
        if ((baseModel as NaverAuthModel).authMode == AuthActivity.AuthMode.NAVER_SIGNUP) {
            // identify is called the same way in both branches. Only the tracking call after it
            // differs.
            SegmentManager.identify(true, null)
            TrackingHelper.trackSignUp(
                R.string.label_naver,
                false,
                ScreenName.getLabelForResourceId((baseModel as NaverAuthModel).flags)
            )
        } else {
            SegmentManager.identify(true, null)
            TrackingHelper.trackLogIn(R.string.label_naver)
        }
    }

    private fun showError(friendlyErrorMessage: String) {
        // Handler() with no argument binds to the calling thread's Looper and throws if that
        // thread has none. The crouton event is posted from a later message on that thread.
        Handler().post {
            RxEventBus.post(
                ShowCroutonEvent(
                    friendlyErrorMessage,
                    CroutonHelper.warningStyle
                )
            )
        }
    }

    // ========================================================================
    // INNER CLASSES
    // ========================================================================

    class NaverAuthSucceededEvent(val authMode: AuthActivity.AuthMode)

    /**
     * message may be empty; onAuthFailed then shows the generic API error instead.
     */
    class NaverAuthFailedEvent(val message: String, val authMode: AuthActivity.AuthMode)

    /**
     * Carries no data; listeners only use its type.
     */
    class NaverAuthCanceledEvent

    /**
     * Forwarders from the bus subscription into this presenter's private handlers.
     */
    companion object {
        // ====================================================================
        // EVENT DISPATCH (calls internal actions)
        // ====================================================================

        fun onNaverOAuthLoginSucceeded(presenter: NaverAuthPresenter) {
            presenter.startNaverLogin()
        }

        fun dispatchOAuthLoginFailed(presenter: NaverAuthPresenter) {
            presenter.handleOAuthLoginFailed()
        }

        fun dispatchMeApiSucceeded(presenter: NaverAuthPresenter, event: NaverManager.NaverMeAPISuccessEvent) {
            presenter.applyNaverProfile(event)
        }

        fun dispatchMeApiFailed(presenter: NaverAuthPresenter) {
            presenter.handleMeApiFailed()
        }

        fun dispatchAuthFailed(presenter: NaverAuthPresenter, event: NaverAuthFailedEvent) {
            presenter.onAuthFailed(event)
        }
    }
}
