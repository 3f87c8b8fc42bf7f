/*
 * Shows a card notification in the activity's coordinator layout when a feed fragment starts. It
 * stores whether the card was displayed or dismissed, and the dismissal time, so a dismissed card
 * can come back after a pause. The init block does four things: it clears the "displayed" flag,
 * registers fragment lifecycle callbacks, and starts two collectors on the activity's lifecycle
 * scope, one for the view model's state and one for its dismiss events. The fragment-started
 * callback either calls displaySnackbar on the view model or writes Paused, and the state
 * collector reacts to Display, Paused or any other state. The callbacks are unregistered when the
 * card is dismissed, when Paused arrives, or when a feed fragment's view is destroyed while the
 * card is visible.
 */
package com.jalvator.feature.amex.notificationBanner

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.jalvator.R
import com.jalvator.data.UserAccount
import com.jalvator.feature.amex.AmexSnackbarFragmentCallbackListener
import com.jalvator.feature.discovery.categories.view.CategoriesFeedFragment
import com.jalvator.fragment.HomeFeedFragment
import com.jalvator.feature.discovery.merchant.view.MerchantFeedFragment
import com.jalvator.fragment.FeedFragment
import com.valvilio.rewards.uikit.card.RrukCardNotification
import com.valvilio.rewards.uikit.designtoken.DesignTokenHelper
import com.valvilio.rewards.uikit.inappnotification.RrukInAppNotificationLauncher
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Built through the assisted factory, which supplies the activity; the view and the callback
 * listener are injected.
 */
class AmexNotificationSnackbarManager @AssistedInject constructor(
    @Assisted val activity: AppCompatActivity,
    val snackbarView: AmexNotificationSnackbarView,
    val callbackListener: AmexSnackbarFragmentCallbackListener,
) {

    /**
     * Lazy, so the view model is first fetched during init. It is scoped to the activity, so every
     * fragment of that activity shares one instance.
     */
    private val amexSnackbarViewModel by lazy {
        ViewModelProvider(activity)[AmexNotificationSnackbarViewModel::class.java]
    }

    /**
     * Initialize SnackbarManager class by listening their StateFlows
     * */
    init {
        // Reset the stored "displayed" flag
        getViewModel().repository.storage.setStoredObject(false, "displayed")
        // Passing true registers the callbacks recursively, so fragments nested inside other
        // fragments fire them too.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(callbackListener, true)
        Timber.d("AMEX Notification Snackbar - registerFragmentLifecycleCallbacks")

        //collect the viewModel's State and dismissEvents flow in order to display and hide the AmexNotificationSnackbar
        activity.lifecycleScope.launch {
            // Collects for as long as the activity's lifecycle scope lives, handling each emitted
            // state in turn.
            getViewModel().state.collect { state ->
                when (state) {
                    is AmexNotificationSnackbarState.Display -> {
                        // The non-null assertion needs R.id.coordinatorLayout in the activity's
                        // layout; without it, this throws when Display arrives.
                        val coordinatorLayout = activity.findViewById<CoordinatorLayout>(R.id.coordinatorLayout)!!
                        val applicationContext = activity.applicationContext

                        Timber.d("AMEX Notification Snackbar Created")

                        val cardNotification = RrukCardNotification(applicationContext).apply {
                            setColorBackground(R.color.rakuten_white)
                            setImageContainerDrawable(
                                R.drawable.amex_card_notification,
                                R.dimen.standard_padding_9_4,
                                R.dimen.standard_padding_9_4
                            )
                            setBodyMessage(applicationContext.getString(R.string.amex_card_notification_snackbar_message))
                            // The dismiss lambda reads snackbarView.onDismiss only when the button
                            // is clicked, so it uses the handler assigned further down rather than
                            // the value at build time.
                            setDismissButton("") { snackbarView.onDismiss?.invoke() }
                        }

                        snackbarView.cardNotification = cardNotification.build()
                        // The launcher is attached to the coordinator layout, and its view gets a
                        // bottom margin from the design-token dimension.
                        snackbarView.inAppLauncher = RrukInAppNotificationLauncher.make(coordinatorLayout, false, null)
                        snackbarView.inAppLauncher?.view?.let { view ->
                            val lp = view.layoutParams as ViewGroup.MarginLayoutParams
                            lp.setMargins(
                                0,
                                0,
                                0,
                                DesignTokenHelper.getDimen(applicationContext, R.dimen.radiantSizePaddingXlarge))
                            view.layoutParams = lp
                        }

                        // The dismissal time is stored in whole seconds (5250 ms becomes 5),
                        // matching the seconds-based pause check in the started callback. The
                        // handler then emits Hide and removes the lifecycle callbacks.
                        snackbarView.onDismiss = {
                            getViewModel().apply {
                                val dismissedTime = System.currentTimeMillis() / 1000
                                repository.storage.setStoredObject(true, "dismissed")
                                repository.storage.setStoredObject(dismissedTime, "dismissed_time")
                                mutableState.value = AmexNotificationSnackbarState.Hide
                            }
                            unregisterFragmentCallbacks(this@AmexNotificationSnackbarManager)
                        }

                        // The card is added only after onDismiss is set. Setting "displayed" to
                        // true makes later feed-fragment starts in this activity compute
                        // shouldDisplay as false.
                        snackbarView.inAppLauncher?.addChildView(snackbarView.cardNotification)
                        snackbarView.inAppLauncher?.show()
                        getViewModel().repository.storage.setStoredObject(true, "displayed")
                    }
                    is AmexNotificationSnackbarState.Paused -> {
                        // Paused only stops listening for fragment events; nothing is built or
                        // shown.
                        unregisterFragmentCallbacks(this@AmexNotificationSnackbarManager)
                    }
                    else -> {
                        // Every other state, Hide included, goes to autoDismissSnackbar.
                        getViewModel().autoDismissSnackbar()
                    }
                }
            }
        }

        // A separate collector, so dismiss events are handled whatever the current state is. The
        // safe call does nothing if no launcher has been created yet.
        activity.lifecycleScope.launch {
            getViewModel().dismissEvents.collect {
                Timber.d("AMEX Notification Snackbar Dismissed")
                snackbarView.inAppLauncher?.dismiss()
            }
        }

        /**
         * Callback when a fragment starts
         * - Display or Pause the snackbar on the feed fragments
         * */
        callbackListener.fragmentStartedCallback = setFragmentStartedCallback@{ _, fragment ->
            if (fragment is HomeFeedFragment ||
                fragment is CategoriesFeedFragment ||
                fragment is FeedFragment ||
                fragment is MerchantFeedFragment) {
                getViewModel().apply {
                    // Skipped while the state is already Display, so restarting a feed fragment
                    // does not build a second card.
                    if (mutableState.value != AmexNotificationSnackbarState.Display) {
                        // The flag counts as enabled only when it returns exactly true; null and
                        // false both disable it.
                        val isEnabled = featureConfig.experimentServiceManager.getFlagValue(
                            Boolean::class.java,
                            "show-amex-notification-card-mobile-usa"
                        ) == true

                        Timber.d("AMEX Notification Snackbar - LaunchDarkly Feature Flag is Enabled = $isEnabled")

                        // Requires feature support, the flag, a current account with
                        // isAmexGiveBack, and "displayed" not being true. If there is no current
                        // account, the result is false.
                        val shouldDisplay = featureConfig.isFeatureSupported() &&
                                isEnabled &&
                                UserAccount.getCurrentAccount()?.let {
                                    it.isAmexGiveBack &&
                                            repository.storage.getStoredObject(Boolean::class.java, "displayed") != true
                                } ?: false

                        Timber.d("AMEX Notification Snackbar - Is feature enabled and snackbar not displayed before = $shouldDisplay")

                        // Should be displayed?
                        if (shouldDisplay && repository.storage.getStoredObject(Boolean::class.java, "dismissed") != true) {
                            Timber.d("AMEX Notification Snackbar - Should be displayed = TRUE")
                            repository.storage.setStoredObject(false, "dismissed")
                            displaySnackbar()
                            return@setFragmentStartedCallback
                        }

                        // Should be displayed again after pause duration
                        if (shouldDisplay && repository.storage.getStoredObject(Boolean::class.java, "dismissed") == true) {
                            val pauseDurationSetting = featureConfig.featureFlagManager.getAmexSnackbarPauseDurationSetting().value
                            Timber.d("AMEX Notification Snackbar - Pause duration from legacy FF app settings = $pauseDurationSetting")
                            // A missing or zero setting falls back to one week in seconds
                            val pauseDuration = pauseDurationSetting?.let {
                                if (it == 0L) null else it
                            } ?: 604800L
                            // A missing dismissal time reads as 0, which shows the card at once
                            // without checking the pause.
                            val dismissedTime = repository.storage.getStoredObject(Long::class.java, "dismissed_time") ?: 0L
                            val now = System.currentTimeMillis() / 1000

                            // With a pause of 604800, a dismissal at 1000 and now at 500000, the
                            // difference is 499000, so the state is Paused. At now = 605800 the
                            // difference reaches 604800 and the card is shown again.
                            if (dismissedTime == 0L || now - dismissedTime >= pauseDuration) {
                                Timber.d("AMEX Notification Snackbar - Should be displayed as snackbar pause duration after dismissed is completed = TRUE")
                                repository.storage.setStoredObject(false, "dismissed")
                                displaySnackbar()
                            } else {
                                Timber.d("AMEX Notification Snackbar - Should NOT be displayed = FALSE")
                                // Paused makes the state collector unregister the callbacks, so no
                                // further checks run for this manager.
                                mutableState.value = AmexNotificationSnackbarState.Paused
                            }

                        } else {
                            Timber.d("AMEX Notification Snackbar - Should NOT be displayed = FALSE")
                            // A missing flag, an ineligible account or an already-displayed card
                            // also end in Paused and the same unregistration.
                            mutableState.value = AmexNotificationSnackbarState.Paused
                        }
                    }
                }
            }
        }

        /**
         * Only dismiss the snackbar when a feed fragment's view is destroyed while it is visible
         * */
        callbackListener.fragmentViewDestroyedCallback = fragmentViewDestroyed@{ _, fragment ->
            if (fragment !is HomeFeedFragment &&
                fragment !is CategoriesFeedFragment &&
                fragment !is FeedFragment &&
                fragment !is MerchantFeedFragment) {
                return@fragmentViewDestroyed
            }
            // cardNotification is only set once the snackbar has been built
            val cardNotification = try {
                // Reading an unassigned lateinit property throws; catching it treats a card that
                // was never built as not visible.
                snackbarView.cardNotification
            } catch (e: UninitializedPropertyAccessException) {
                null
            }
            // Only a visible card triggers auto-dismiss and unregistration; a hidden or unbuilt
            // card leaves the callbacks registered.
            if (cardNotification?.visibility == View.VISIBLE) {
                getViewModel().autoDismissSnackbar()
                unregisterFragmentCallbacks(this@AmexNotificationSnackbarManager)
            }
        }
    }

    companion object {
        /**
         * Lives in the companion, so callers pass the manager explicitly. It is called from the
         * onDismiss handler, the Paused branch and the view-destroyed callback.
         */
        private fun unregisterFragmentCallbacks(manager: AmexNotificationSnackbarManager) {
            manager.activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(manager.callbackListener)
            Timber.d("AMEX Notification Snackbar - unregisterFragmentLifecycleCallbacks")
        }
    }

    /**
     * Public accessor for the lazily created view model; every call returns the same instance.
     */
    fun getViewModel() = amexSnackbarViewModel
}
