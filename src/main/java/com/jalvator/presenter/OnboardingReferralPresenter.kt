/*
 * OnboardingReferralPresenter extends OnboardingDeeplinkPresenter for referral onboarding, and
 * creating it resets OnboardingManager. Sign-up, auth-cancel, user-details, focus and terms events
 * arrive on the Otto bus through @Subscribe methods. Each method forwards to the matching handler
 * in the parent presenter. The referral sign-up screen event comes on RxEventBus instead and is
 * tracked as an onboarding visit. The @Subscribe methods only receive events while this object is
 * registered with the Otto bus.
 */
package com.jalvator.presenter

import com.jalvator.feature.auth.socialAuth.facebook.FacebookAuthPresenter
import com.jalvator.feature.auth.socialAuth.google.GoogleAuthPresenter
import com.jalvator.R
import com.jalvator.data.UserAccount
import com.jalvator.enums.ScreenName
import com.jalvator.model.UserSignupModel
import com.jalvator.task.SignupTask
import com.jalvator.util.RxEventBus
import com.jalvator.util.TrackingHelper
import com.jalvator.util.managers.OnboardingManager
import com.jalvator.view.AuthActivityView
import com.jalvator.view.OnboardingReferralView
import com.jalvator.view.UserAuthView
import com.squareup.otto.Subscribe

/**
 * Passes the signup model and the referral view to OnboardingDeeplinkPresenter.
 */
class OnboardingReferralPresenter(private val userSignUpModel: UserSignupModel, private val onboardingReferralView: OnboardingReferralView) :
    OnboardingDeeplinkPresenter(userSignUpModel, onboardingReferralView) {

    init {
        // Runs at construction, before any subscription, so each new presenter starts the
        // onboarding state fresh.
        OnboardingManager.reset()
    }

    override fun subscribeToEvents() {
        super.subscribeToEvents()

        // Only the sign-up screen viewed event is handled; every other RxEventBus event is
        // ignored.
        subscriptions.add(RxEventBus.observe().subscribe { o ->
            if (o is OnboardingReferralView.OnboardingReferralSignUpScreenViewedEvent) {
                dispatchSignUpScreenViewed(this, o)
            }
        })
    }

    // ========================================================================
    // OTTO EVENT SUBSCRIPTIONS
    // ========================================================================

    @Subscribe
    fun onSignupTappedFromReferral(event: UserAuthView.SignupButtonTappedEvent) {
        // Each wrapper only calls the parent's handler. Otto looks up @Subscribe methods on the
        // registered object's own class, which is why the annotated entry points are declared
        // here.
        onSignupTapped(event)
    }

    @Subscribe
    fun onSignupFailedFromReferral(event: SignupTask.SignupFailedEvent) {
        onSignupFailed(event)
    }

    @Subscribe
    fun onSignupSucceededFromReferral(event: SignupTask.SignupSucceededEvent) {
        onSignupSucceeded(event)
    }

    @Subscribe
    fun onFocusFirstEditTextFromReferral(event: AuthActivityView.FocusFirstEditTextEvent) {
        onFocusFirstEditText(event)
    }

    @Subscribe
    fun onFacebookAuthCancelledFromReferral(event: FacebookAuthPresenter.FacebookAuthCancelledEvent) {
        onFacebookAuthCancelled(event)
    }

    @Subscribe
    fun onGoogleAuthCanceledFromReferral(event: GoogleAuthPresenter.GoogleAuthCanceledEvent) {
        onGoogleAuthCanceled(event)
    }

    @Subscribe
    fun onNaverAuthCanceledFromReferral(event: NaverAuthPresenter.NaverAuthCanceledEvent) {
        // Receives the NaverAuthCanceledEvent that NaverAuthPresenter posts through BusProvider
        // when Naver authentication fails.
        onNaverAuthCanceled(event)
    }

    @Subscribe
    fun onFetchUserDetailsFailedFromReferral(event: UserAccount.FetchUserDetailsFailedEvent) {
        onFetchUserDetailsFailed(event)
    }

    @Subscribe
    fun onFetchUserDetailsSucceededFromReferral(event: UserAccount.FetchUserDetailsSucceededEvent) {
        onFetchUserDetailsSucceeded(event)
    }

    @Subscribe
    fun onTermsAndPrivacyPolicyClickedFromReferral(event: OnboardingReferralView.TermsAndPrivacyPolicyClickedEvent) {
        onTermsAndPrivacyPolicyClicked(event)
    }

    // ========================================================================
    // INTERNAL ACTIONS
    // ========================================================================

    private fun trackSignUpScreenViewed(event: OnboardingReferralView.OnboardingReferralSignUpScreenViewedEvent) {
        // The screen that was reached comes from the title resource carried by the event. The
        // sign-up screen label is always the create-account label.
        val referralDetected = ScreenName.getLabelForResourceId(event.titleResId)
        val signupScreen = ScreenName.getLabelForResourceId(R.string.label_create_account)
        TrackingHelper.getInstance().trackVisitOnboarding(referralDetected, signupScreen)
    }

    /**
     * Same dispatch pattern as the other presenters: a companion function forwards the event to
     * the private tracking method.
     */
    companion object {
        // ====================================================================
        // EVENT DISPATCH (calls internal actions)
        // ====================================================================

        fun dispatchSignUpScreenViewed(
            presenter: OnboardingReferralPresenter,
            event: OnboardingReferralView.OnboardingReferralSignUpScreenViewedEvent
        ) {
            presenter.trackSignUpScreenViewed(event)
        }

    }
}
