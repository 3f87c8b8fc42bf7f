/*
 * Shows a sample onboarding progress bar and lets a tester open the progress bar modal with fixed
 * shopping data. One BrowserShopEventModel is built in setupWidgets and shared by both modal
 * buttons. The two buttons differ only in the ICB flag they pass to showModal. Opening the modal
 * stores a displayed flag in the app preferences, and the reset button writes that same key back
 * to false.
 */
package com.jalvator.feature.onboarding.view.fragment

import android.view.View
import android.widget.Button
import com.jalvator.R
import com.jalvator.analytics.feed.TrackingData
import com.jalvator.feature.purchase.browser.rewardsBrowserModuleSupport.data.BrowserShopEventModel
import com.jalvator.fragment.BaseDebugFragment
import com.jalvator.util.SharedPreferencesHelper
import com.jalvator.widget.OnboardingProgressBarView

/**
 * Debug fragment to test the Onboarding Progress Bar Widget and its modal.
 */
class DebugProgressBarFragment : BaseDebugFragment() {

    override fun getActionBarTitleResId(): Int = R.string.debug_progress_bar_action_bar_title

    override fun getLayoutResourceId(): Int = R.layout.fragment_debug_onboarding_progress_bar_widget

    override fun setupWidgets(view: View) {
        // Show default Progress Bar
        val barView: OnboardingProgressBarView? =
            view.findViewById(R.id.onboardingProgressBarView)
        // The view is looked up as nullable, so a layout without this id leaves the screen without
        // a bar instead of failing.
        barView?.setDefaultSteps()

        // No action is bound to the state change button
        view.findViewById<Button>(R.id.changeState).setOnClickListener {
        }

        val storeTrackingData =
            TrackingData(0, R.string.tracking_event_source_value_store_details, 22932L)

        // Build Data Model for Shopping Event Tracking
        val browserShopEventModel = BrowserShopEventModel(
            storeId = 2946,
            storeName = "Example Store",
            trackingCode = "browserAgent",
            url = "trackingNumber",
            userReferralId = null,
            authUserId = "productId"
        ).apply {
            typeId = R.string.tracking_event_browse_shop_type_value_default
            storeCheckoutGoalId = 23073L
            storeOfferId = 22932L
            // The model's tracking data wraps the store-level TrackingData built above rather than
            // a new one.
            trackingData = TrackingData(storeTrackingData, 0)
        }

        view.findViewById<Button>(R.id.noPurchaseAndIcbButton)?.setOnClickListener {
            // With isIcbEnabled true, the modal reports the ICB no-order modal name in its
            // tracking events; the next button reports the non-ICB name.
            OnboardingProgressBarModalDialogFragment.showModal(
                shoppingData = browserShopEventModel,
                isIcbEnabled = true,
                cashBackPercentage = null
            )
        }
        view.findViewById<Button>(R.id.noPurchaseAndNotIcbButton)?.setOnClickListener {
            OnboardingProgressBarModalDialogFragment.showModal(
                shoppingData = browserShopEventModel,
                isIcbEnabled = false,
                cashBackPercentage = null
            )
        }
        view.findViewById<Button>(R.id.resetViewedModalButton)?.setOnClickListener {
            // Uses the same key that showModal sets to true. apply() updates the in-memory
            // preferences at once and saves them to disk in the background.
            SharedPreferencesHelper.getAppPreferences()
                .edit()
                .putBoolean("KEY_HAS_DISPLAYED_ONBOARDING_PROGRESS_BAR_MODAL", false)
                .apply()
        }
    }
}
