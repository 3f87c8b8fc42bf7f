/*
 * Builds the home feed screen: a presenter is created lazily from a model and a view configured
 * with feed options, the action bar gets a freshly inflated toolbar with a clickable logo, and
 * view creation starts two collections tied to the view lifecycle. One collection opens a welcome
 * screen for each value from the activity-shared progress-bar view model. The other shows a
 * payment dialog at most once per payment event. The source screen name captured in onCreate
 * reaches the feed view only if onCreate runs before the first getPresenter call.
 */
package com.jalvator.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.ActionBar
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.jalvator.R
import com.jalvator.feature.onboarding.incentiveService.progressiveRewards.ChampionsRewardsHubWelcomeFragment
import com.jalvator.feature.onboarding.viewModel.ProgressBarViewModel
import com.jalvator.feature.vertical.giftCardsRedemption.config.GiftCardsRedemptionFeatureConfig
import com.jalvator.model.HomeFeedModel
import com.jalvator.presenter.BasePresenter
import com.jalvator.activity.DrawerActivity
import com.jalvator.push.InAppBFCDialogFragment
import com.jalvator.push.PushNotificationFeatureConfig
import com.jalvator.view.HomeFeedView
import com.valvilio.corebase.utils.extensions.collectWhenStarted
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint(FeedFragment::class)
open class HomeFeedFragment : Hilt_HomeFeedFragment()
{
    /**
     * Set from the screen tracker in onCreate and read by createArguments, so arguments built
     * before onCreate carry null here.
     */
    private var mSourceScreenName: String? = null
    @Inject
    internal lateinit var giftCardsFeatureConfig: GiftCardsRedemptionFeatureConfig

    /**
     * Scoped to the activity, so its dashboard progress state and flow are shared with other
     * fragments of the same activity.
     */
    private val progressBarViewModel: ProgressBarViewModel by activityViewModels()
    /**
     * Assigned only inside getPresenter when no presenter exists yet; reading it before that first
     * call throws UninitializedPropertyAccessException.
     */
    private lateinit var model : HomeFeedModel
    /**
     * Creates the model and presenter once and then reuses them; the view receives whatever
     * createArguments returns at that moment.
     */
    override fun getPresenter(): BasePresenter {
        if (presenter == null) {
            model = HomeFeedModel(giftCardsFeatureConfig)
            presenter = HomeFeedPresenter(model, HomeFeedView(this, createArguments()))
        }
        return presenter!!
    }
    override fun applyCustomToolbarContent(actionBar: ActionBar) {
        (getPresenter() as HomeFeedPresenter).view.run {
            actionBar.run {
                // Home, up and title are hidden so that only the custom view shows in the action
                // bar.
                setDisplayHomeAsUpEnabled(false)
                setDisplayShowHomeEnabled(false)
                setDisplayShowTitleEnabled(false)
            }
            // A toolbar view left from an earlier call is detached from its parent before a new
            // one is inflated to replace it.
            customToolbarView?.let { customToolbarView ->
                if (customToolbarView.parent != null) {
                    (customToolbarView.parent as? ViewGroup)?.removeView(this.customToolbarView)
                }
            }
            // Without a context no toolbar is inflated, but custom display is still switched on
            // below.
            fragment()?.context?.let { context ->
                customToolbarView = LayoutInflater.from(context).inflate(R.layout.feed_custom_toolbar, null, false)
                val toolbarLogo = customToolbarView?.findViewById<ImageView>(R.id.toolbarLogo)
                toolbarLogo?.setOnClickListener { onToolbarLogoClicked() }

                // Both paddings fall back to 0 when resources are unavailable.
                val dashboardToolbarLeftPadding = resources()?.getDimensionPixelOffset(R.dimen.standard_padding) ?: 0
                val dashboardToolbarRightPadding = resources()?.getDimensionPixelOffset(R.dimen.standard_padding_5_4) ?: 0
                val layoutParams = toolbarLogo?.layoutParams as ViewGroup.MarginLayoutParams
                // Only the left and right margins change; the top and bottom margins keep their
                // layout values.
                layoutParams.setMargins(dashboardToolbarLeftPadding, layoutParams.topMargin, dashboardToolbarRightPadding, layoutParams.bottomMargin)
                toolbarLogo?.layoutParams = layoutParams
                actionBar.setCustomView(customToolbarView)
            }
        }
        // Runs even when no new toolbar was inflated, leaving any previously set custom view in
        // place.
        actionBar.setDisplayShowCustomEnabled(true)
    }

    override fun showCustomToolbarContent(): Boolean {
        return true
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Remembers the screen that was current when this fragment was created, so the feed can
        // report where the user came from.
        mSourceScreenName = screenTracker.currentScreenName()
        setHasOptionsMenu(true)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        setToolbarTitleTextAppearance(R.style.RrukToolbarTitleTextStyle)
        return view
    }

    /**
     * Options for the feed view; the refer bonus entry carries the currency symbol from
     * HomeFeedModel rather than an amount.
     */
    override fun createArguments(): Bundle {
        return Bundle().apply {
            putBoolean("EXTRA_ENABLE_PULL_TO_REFRESH", true)
            putBoolean("EXTRA_DISPLAY_SEARCH_BAR", true)
            putBoolean("EXTRA_SHOULD_ADD_ITEM_DIVIDER", true)
            putString("EXTRA_SOURCE_SCREEN_NAME", mSourceScreenName)
            putString("EXTRA_REFER_BONUS_AMOUNT", HomeFeedModel.getCurrencySymbol())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBarViewModel.showProgressBarForDashboard()
        // Collected only while the view is at least STARTED and cancelled with the view lifecycle;
        // if the host is not a DrawerActivity, values are dropped without opening anything.
        progressBarViewModel.mapNotNullFlow
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { splashResponse ->
                (activity as? DrawerActivity)?.launchFragment(ChampionsRewardsHubWelcomeFragment(), bundleOf("SPLASH_RESPONSE_KEY" to splashResponse))
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        // The handled flag lives on the event object, so if the same event is delivered again on a
        // later start, it is skipped.
        viewLifecycleOwner.collectWhenStarted(PushNotificationFeatureConfig.inAppBfcPaymentAmount, Lifecycle.State.STARTED) { paymentAmount ->
            // Each event's payment amount is taken only once
            val unhandledPaymentAmount = if (paymentAmount.hasBeenHandled) {
                null
            } else {
                paymentAmount.hasBeenHandled = true
                paymentAmount.content
            }
            unhandledPaymentAmount?.let { paymentAmt ->
                val inAppFragment = InAppBFCDialogFragment()
                inAppFragment.arguments = bundleOf("KEY_PAYMENT_AMOUNT" to paymentAmt)
                // When the fragment has no activity, no dialog is shown, yet the event is already
                // marked handled and will not be retried.
                activity
                    ?.supportFragmentManager?.let {
                        inAppFragment.show(it, "IN_APP_FRAGMENT_TAG")
                    }
            }
        }
    }
    /** The main screen sets its toolbar up for the home feed (see [applyCustomToolbarContent]). */
    fun setupActionBar(actionBar: ActionBar) {
        applyCustomToolbarContent(actionBar)
    }

    companion object {
        /**
         * Returns an instance with no arguments; the feed options come from createArguments
         * instead.
         */
        fun newInstance(): HomeFeedFragment = HomeFeedFragment()
    }
}
