/*
 * Decides whether to show an Amex card notification banner, and shows it on some feed screens,
 * keeping shown, dismissed and dismissal-time values in key-value storage.
 * displayAmexNotificationSnackbar checks the fragment class and asks shouldDisplaySnackbar. It
 * then builds the card, clears the dismissed flag, and after a delay on the main thread adds the
 * card to a launcher and marks it shown. The card's dismiss button records the dismissal with a
 * timestamp in seconds and calls dismissSnackbar, which hides the launcher, cancels the pending
 * job and drops the launcher. The values one display cycle writes decide the next call to
 * shouldDisplaySnackbar.
 */
package com.jalvator.feature.amex

import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.jalvator.JalvatorApp
import com.jalvator.R
import com.jalvator.data.UserAccount
import com.jalvator.feature.discovery.categories.view.CategoriesFeedFragment
import com.jalvator.feature.discovery.merchant.view.MerchantFeedFragment
import com.jalvator.feature.feed.view.FeedFragment
import com.jalvator.fragment.HomeFeedFragment
import com.jalvator.util.StringHelper
import com.valvilio.corebase.utils.SimpleServiceStorage
import com.valvilio.rewards.uikit.card.RrukCardNotification
import com.valvilio.rewards.uikit.designtoken.DesignTokenHelper
import com.valvilio.rewards.uikit.inappnotification.RrukInAppNotificationLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class AmexNotificationBannerSnackbarManager(private val amexFeatureConfig: AmexFeatureConfig) {

    /**
     * Launcher for the banner built last; set in displayAmexNotificationSnackbar and cleared in
     * dismissSnackbar.
     */
    private var inAppLauncher: RrukInAppNotificationLauncher? = null
    /**
     * Pending delayed-show coroutine; cancelling it before the delay ends stops the card from
     * being added and marked shown.
     */
    private var snackbarJob: Job? = null
    /**
     * Display and decision logic read and write the same three keys through this storage.
     */
    private val serviceStorage = SimpleServiceStorage(
        JalvatorApp.getApp(),
        "amex_membership_rewards_points",
        "amex_notification_banner_snackbar_")

    companion object {
        const val KEY_AMEX_NOTIFICATION_BANNER_SNACKBAR_SHOWN = "displayed"
        const val KEY_AMEX_NOTIFICATION_BANNER_SNACKBAR_DISMISSED = "dismissed"
        const val KEY_AMEX_NOTIFICATION_BANNER_SNACKBAR_DISMISSED_TIME = "dismissed_time"
        const val FEATURE_FLAG_SHOW_AMEX_NOTIFICATION_BANNER = "show-amex-notification-card-mobile-usa"
        // Used only when the app-settings pause duration is 0, and compared against a difference
        // of epoch seconds.
        const val DEFAULT_PAUSE_DURATION = 604800L //seconds - 7 days
        const val SNACKBAR_DISPLAY_DELAY_TIME: Long = 3000 //milliseconds - 3 seconds
    }

    /**
     * True only when both feature checks pass, the user is Amex-linked in the USA, and either the
     * shown flag is not true and the card was never dismissed, or the card was dismissed and its
     * pause has elapsed.
     */
    fun shouldDisplaySnackbar(): Boolean {
        val isFeatureEnabledStandard = amexFeatureConfig.isFeatureSupported()
        // Only an explicit true counts; null and false both turn the banner off.
        val isFeatureEnabledFeatureFlag = amexFeatureConfig.experimentServiceManager.getFlagValue(Boolean::class.java, FEATURE_FLAG_SHOW_AMEX_NOTIFICATION_BANNER) == true
        Timber.d("AMEX Notification Banner Snackbar - LaunchDarkly Feature Flag is Enabled = $isFeatureEnabledFeatureFlag")

        var isFeatureEnabledAndSnackbarNotDisplayedBefore = false
        var isFeatureEnabledForUser = false
        if (isFeatureEnabledStandard && isFeatureEnabledFeatureFlag) {
            // Checks the singleton before reading the current account; with no account both user
            // flags stay false and the method returns false.
            val userAccount = if (UserAccount.getInstance() != null) UserAccount.getCurrentAccount() else null
            userAccount?.takeIf { it.isAmexLinkedUSA }?.let {
                isFeatureEnabledForUser = true
                // A missing shown value counts as not shown, so a first-time user passes this
                // check.
                val snackbarAlreadyDisplayed = serviceStorage.getValue(Boolean::class.java, KEY_AMEX_NOTIFICATION_BANNER_SNACKBAR_SHOWN) as Boolean?
                isFeatureEnabledAndSnackbarNotDisplayedBefore = snackbarAlreadyDisplayed?.let { !it } ?: true
            }
        }
        Timber.d("AMEX Notification Banner Snackbar - Is feature enabled and snackbar not displayed before = $isFeatureEnabledAndSnackbarNotDisplayedBefore")

        // SHOW SNACKBAR IF displayed = false (NOT DISPLAYED YET)
        if (isFeatureEnabledAndSnackbarNotDisplayedBefore) {
            // Dismissed is usually false here because display clears it; a true value falls
            // through to the pause check below.
            val snackbarAlreadyDismissed = serviceStorage.getValue(Boolean::class.java, KEY_AMEX_NOTIFICATION_BANNER_SNACKBAR_DISMISSED) as Boolean?
            if (snackbarAlreadyDismissed == null || !snackbarAlreadyDismissed) {
                Timber.d("AMEX Notification Banner Snackbar - Should be displayed = TRUE")
                return true
            }
        }

        // SHOW SNACKBAR IF dismissed = true (DISMISSED) && pause duration timer is met
        if (isFeatureEnabledForUser) {
            // This path does not look at the shown flag, so a dismissed banner comes back once its
            // pause has passed, even after it was shown.
            val snackbarAlreadyDismissed = serviceStorage.getValue(Boolean::class.java, KEY_AMEX_NOTIFICATION_BANNER_SNACKBAR_DISMISSED) as Boolean?
            if (snackbarAlreadyDismissed != null && snackbarAlreadyDismissed) {
                //get app settings feature config value if available
                val appSettingsPauseDurationValue = amexFeatureConfig.featureFlagManager.amexNotificationBannerSettings().pauseDuration()
                Timber.d("AMEX Notification Banner Snackbar - Pause duration from legacy FF app settings = $appSettingsPauseDurationValue")

                // resolve pause duration value (app settings value or hardcoded default)
                var pauseDuration: Long? = if (appSettingsPauseDurationValue == 0L) null else appSettingsPauseDurationValue // 0 is treated as not set
                // Example: an app-settings value of 0 becomes null and then 604800, while 86400
                // stays 86400.
                pauseDuration = pauseDuration ?: DEFAULT_PAUSE_DURATION //hardcoded default duration value (7 days) if nothing provided from app settings

                // A missing timestamp becomes 0, which satisfies the check below at once with no
                // wait.
                val snackbarDismissedTime = serviceStorage.getValue(Long::class.java, KEY_AMEX_NOTIFICATION_BANNER_SNACKBAR_DISMISSED_TIME) as Long?
                val dismissedTimestamp = snackbarDismissedTime ?: 0L
                // Epoch seconds, the same unit the dismiss button writes. Example: dismissed at
                // 1,000,000 with a 604800 pause, the banner shows again from 1,604,800.
                val currentTimestamp = System.currentTimeMillis() / 1000L

                // either no dismissed time is stored, or the pause duration has passed since dismissal
                if ((dismissedTimestamp == 0L) || (currentTimestamp - dismissedTimestamp >= pauseDuration)) {
                    Timber.d("AMEX Notification Banner Snackbar - Should be displayed as snackbar pause duration after dismissed is completed = TRUE")
                    return true
                }
            }
        }

        // DEFAULT - DO NOT SHOW SNACKBAR
        Timber.d("AMEX Notification Banner Snackbar - Should NOT be displayed = FALSE")
        return false
    }

    /**
     * Shows the banner on the given fragment when allowed. Exceptions thrown while setting it up
     * are caught and logged, not passed to the caller.
     */
    fun displayAmexNotificationSnackbar(fragment: Fragment) {
        try {
            val eligibleFragmentClasses = listOf(
                HomeFeedFragment::class,
                CategoriesFeedFragment::class,
                FeedFragment::class,
                MerchantFeedFragment::class
            )

            // Compares exact classes, so a subclass of a listed fragment does not qualify.
            if (fragment::class !in eligibleFragmentClasses) {
                return
            }

            // A fragment with no context only logs an error.
            fragment.context?.let { fragmentContext ->
                if (!shouldDisplaySnackbar()) {
                    return
                }
                Timber.d("AMEX Notification Banner Snackbar Created")
                val inAppNotification = RrukCardNotification(fragmentContext)
                inAppNotification.setColorBackground(R.color.rakuten_white)
                inAppNotification.setImageContainerDrawable(R.drawable.amex_card_notification, R.dimen.standard_padding_9_4, R.dimen.standard_padding_9_4)
                inAppNotification.setBodyMessage(StringHelper.getString(R.string.amex_card_notification_snackbar_body_message))

                // Dismiss button with empty text. Its click stores dismissed=true and the current
                // time in epoch seconds, which shouldDisplaySnackbar later compares with the pause
                // duration.
                inAppNotification.setDismissButton("") {
                    val dismissedTimestamp = System.currentTimeMillis() / 1000L

                    // set snackbar dismissed state and timestamp
                    serviceStorage.putValue(true, KEY_AMEX_NOTIFICATION_BANNER_SNACKBAR_DISMISSED)
                    serviceStorage.putValue(dismissedTimestamp, KEY_AMEX_NOTIFICATION_BANNER_SNACKBAR_DISMISSED_TIME)

                    dismissSnackbar()
                }

                val notificationCard = inAppNotification.build()

                // reset snackbar dismissed state
                val snackbarShown = false
                // With dismissed cleared and shown set true by the delayed job, neither path in
                // shouldDisplaySnackbar passes until the user dismisses the card and the pause has
                // passed.
                serviceStorage.putValue(snackbarShown, KEY_AMEX_NOTIFICATION_BANNER_SNACKBAR_DISMISSED)

                // configure snackbar bottom margins
                val coordinatorLayout: CoordinatorLayout = fragment.requireView().rootView.findViewById(R.id.coordinatorLayout)
                // The launcher attaches to the coordinator layout found from the root view above.
                // If that view is missing, the assignment throws and the outer catch logs it.
                inAppLauncher = RrukInAppNotificationLauncher.make(coordinatorLayout, snackbarShown, null)
                // The cast is to a non-null type, so a missing launcher view or params of another
                // type throws here and is caught below.
                val params = inAppLauncher?.view?.layoutParams as ViewGroup.MarginLayoutParams
                // Sets only the bottom margin, raising the banner by the extra-large padding
                // design token.
                params.setMargins(0, 0, 0, DesignTokenHelper.getDimen(fragmentContext, R.dimen.radiantSizePaddingXlarge))
                inAppLauncher?.view?.layoutParams = params

                // display snackbar to user
                inAppLauncher?.let { inAppLauncher ->
                    snackbarJob = CoroutineScope(Dispatchers.Main).launch {
                        delay(SNACKBAR_DISPLAY_DELAY_TIME)
                        inAppLauncher.addChildView(notificationCard)
                        inAppLauncher.show()
                        Timber.d("AMEX Notification Banner Snackbar Displayed")
                        // Shown is written only after the delay, so a job cancelled early leaves
                        // it unset and the banner can still be shown later.
                        serviceStorage.putValue(true, KEY_AMEX_NOTIFICATION_BANNER_SNACKBAR_SHOWN) //set snackbar shown shared pref
                    }
                }
            } ?: Timber.e("Not Displaying AMEX Notification Banner Snackbar as fragment context is null")
        } catch (e: Exception) {
            // Covers only the synchronous setup. The coroutine body runs later and is outside this
            // try.
            Timber.e("Error Displaying AMEX Notification Banner Snackbar - Exception = $e")
        }
    }

    /**
     * Called from the dismiss button. It writes no stored state, and with no launcher or job it
     * only logs.
     */
    fun dismissSnackbar() {
        Timber.d("AMEX Notification Banner Snackbar Dismissed")

        //dismiss the snackbar
        inAppLauncher?.dismiss()

        //cancel the snackbar job
        snackbarJob?.cancel()
        // Dropping the reference means a later call does not dismiss an old launcher again.
        inAppLauncher = null
    }
}
