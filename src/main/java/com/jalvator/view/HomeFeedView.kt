/*
 * Drives the home feed screen on top of FeedView: it builds the adapter, shows or hides the
 * rewards progress bar, binds the refer menu item and manages toolbar elevation. Each feed update
 * refreshes the progress bar, then, for HomeFeedFragment only, registers the progress bar,
 * snackbar and congrats observers on the activity-scoped ProgressBarViewModel, once per instance.
 * A second-chance observer is registered the same way while the view model's flag is enabled. The
 * refer menu item is hidden by onInitArguments and shown after the first feed update, and both
 * steps invalidate the options menu. onInitArguments must run before onPrepareOptionsMenu, which
 * reads the lateinit bonus amount.
 */
package com.jalvator.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.jalvator.R
import com.jalvator.adapter.FeedViewAdapter
import com.jalvator.analytics.TrackingHelper
import com.jalvator.enums.DataUpdateType
import com.jalvator.feature.discovery.home.config.HomeFeatureConfig
import com.jalvator.feature.onboarding.config.RewardsHubFeatureConfig
import com.jalvator.feature.onboarding.incentiveService.progressiveRewards.CongratsFTBDialogFragment
import com.jalvator.feature.onboarding.incentiveService.progressiveRewards.ProgressiveRewardsAnalytics
import com.jalvator.feature.onboarding.incentiveService.progressiveRewards.RewardsHubBottomSheetModal
import com.jalvator.feature.onboarding.incentiveService.progressiveRewards.SnackbarProgressiveRewardsView
import com.jalvator.feature.onboarding.incentiveService.progressiveRewards.repository.RewardsHubRepo
import com.jalvator.feature.onboarding.viewModel.ProgressBarViewModel
import com.jalvator.fragment.BaseFragment
import com.jalvator.fragment.ForYouFeedFragment
import com.jalvator.fragment.HomeFeedFragment
import com.jalvator.util.DrawableHelper
import com.jalvator.util.ImageHelper
import com.jalvator.util.SharedPreferencesHelper
import com.jalvator.util.StringHelper
import com.jalvator.util.ViewUtils
import com.valvilio.corebase.async.EventObserver
import com.valvilio.rewards.uikit.RrukLabelView
import com.valvilio.rewards.uikit.designtoken.DesignTokenHelper
import kotlinx.coroutines.launch

class HomeFeedView(
    fragment: BaseFragment, args: Bundle?) : FeedView(fragment, args) {

    companion object {
    }

    /**
     * Captured from the refer item's action layout in onPrepareOptionsMenu; stays null until the
     * menu is prepared.
     */
    private var rafMenuTextView: TextView? = null
    /**
     * Read in onCreateOptionsMenu: false from onInitArguments until the first available feed
     * update sets it true.
     */
    private var rafMenuVisible = false
    /**
     * Reading it before onInitArguments has run throws UninitializedPropertyAccessException.
     */
    private lateinit var referBonusAmount: String

    /**
     * Scoped to the activity, so fragments of the same activity share one instance.
     */
    private val viewModel: ProgressBarViewModel by fragment.activityViewModels()
    /**
     * Taken in onAttachToolbar and restored by onFeedShown after onFeedHidden zeroes the
     * elevation.
     */
    private var savedElevation = 0f
    /**
     * Guards against registering duplicate observers on repeated feed updates; it is set before
     * observing.
     */
    private var feedObserversRegistered = false
    private var secondChanceObserverRegistered = false

    fun getProgressBarViewModel(): ProgressBarViewModel {
        return viewModel
    }

    override val feedViewAdapter: FeedViewAdapter
        get() {
            // Created on first access and then cached, so the feature flag is read only once.
            if (_feedViewAdapter == null) {
                _feedViewAdapter = FeedViewAdapter(HomeFeatureConfig.getFeatureFlagManager().feedAdapterFlag())
            }
            return _feedViewAdapter as FeedViewAdapter
        }

    override fun onFeedUpdate(feedList: List<Any>, updateType: DataUpdateType) {
        // While the feed is unavailable, nothing is refreshed, observed or made visible in the
        // menu.
        if (!isFeedAvailable) return
        super.onFeedUpdate(feedList, updateType)

        refreshProgressBarState()

        // If activity is null the flag stays false, so registration is retried on the next update;
        // observers follow the activity's lifecycle.
        if (fragment is HomeFeedFragment && !feedObserversRegistered) { activity?.let {
            feedObserversRegistered = true
            viewModel.progressBarLiveData.observe(it) { it1 ->
                    val progressBar = it1?.let { refreshProgressBarState(); progressBarView }
                    if (it1 != null && progressBar != null) {
                        progressBar.titleTextView?.text = it1.title
                        progressBar.subtitleTextView?.text = it1.subtitle
                        ImageHelper.loadImage(progressBar.imageView, it1.imageUrl, false, 12)
                        // Sends a view-module analytics event on each non-null emission.
                        TrackingHelper.trackEvent(ProgressiveRewardsAnalytics.VIEW_MODULE,
                            hashMapOf(Pair(StringHelper.getString(R.string.tracking_event_progressive_rewards_module_name_key),
                                StringHelper.getString(R.string.tracking_event_progressive_rewards_module_name_bar_value))))
                    }
                    else{ ViewUtils.setVisible(progressBarView, false) }
            }
            // Fails fast when the repository has not been injected
            viewModel.rewardsHubRepo
            // The double-bang lookups throw if the activity layout lacks the snackbar views.
            RewardsHubRepo.snackBarEvent.observe(it, EventObserver {snackBarData ->
                    val progressiveSnackView: SnackbarProgressiveRewardsView = it.findViewById<SnackbarProgressiveRewardsView>(R.id.progressive_snack)!!
                    val detailsButton: RrukLabelView = it.findViewById<RrukLabelView>(R.id.progressive_snack_detail)!!
                    val notificationCard = snackBarData.notificationCard
                    detailsButton.text = notificationCard.detailText
                    // Without a link the button is hidden, though its text is still set.
                    if (notificationCard.detailLink == null) {
                        detailsButton.visibility = View.GONE
                    } else {
                        detailsButton.visibility = View.VISIBLE
                        detailsButton
                            .setOnClickListener { view -> RewardsHubRepo.onSnackBarClick(view, snackBarData) }
                    }
                    progressiveSnackView.bind(snackBarData)
                    viewModel.rewardsHubRepo
                    // Marks this snackbar as displayed under a key built from the prefix plus the
                    // snackbar's date.
                    SharedPreferencesHelper.getPreferences().edit()
                        .putBoolean("KEY_SNACKBAR_IS_DISPLAYED_" + snackBarData.date, true).apply()
            })
            viewModel.rewardsHubInteractor.congratsFtbEvent.observe(it, EventObserver<Boolean> {
                it1 ->
                if(it1){
                    // Shows the dialog only when the event carries true; it uses the fragment's
                    // tag.
                    CongratsFTBDialogFragment().show(it.supportFragmentManager, fragment.tag)
                }
            })

        } }

        // The click listener is set again on every update.
        progressBarView?.setOnClickListener { this.showNavigationControls(true) }
        rafMenuVisible = true
        // Recreates the menu so onCreateOptionsMenu applies the new visibility.
        activity?.invalidateOptionsMenu()
    }

    private fun refreshProgressBarState(){
        // The bar is always hidden for ForYouFeedFragment; otherwise it is shown only when the
        // flag is exactly true, and null counts as off. When the flag is off, visibility is left
        // unchanged.
        if(fragment is ForYouFeedFragment){
            ViewUtils.setVisible(progressBarView, false) }else{
            if(viewModel.secondChanceFlag.enabled == true ){
                ViewUtils.setVisible(progressBarView, true)
                if (fragment is HomeFeedFragment && !secondChanceObserverRegistered) { activity?.let {
                    secondChanceObserverRegistered = true
                    viewModel.rewardsHubInteractor
                        .secondChanceEvent.observe(it) { it1 ->
                            if(it1 != null){
                                // The key falls back to empty when there is no splash response
                                // yet.
                                val keyString = viewModel.rewardsHubInteractor
                                    .splashResponseLiveData.value
                                    ?.id ?: ""
                                // The bottom sheet appears once per key: the preference is written
                                // before the modal is shown, inside a coroutine on the activity's
                                // lifecycle scope.
                                if(!RewardsHubFeatureConfig.isSecondChanceRewardsDisplayed(keyString)) {
                                    it.lifecycleScope.launch{
                                        SharedPreferencesHelper.getPreferences().edit()
                                            .putBoolean(
                                                "KEY_SECOND_CHANCE_REWARDS_DISPLAYED${keyString}",
                                                true).apply()
                                        RewardsHubBottomSheetModal().show(it.supportFragmentManager,
                                            fragment.tag)
                                    }
                                }
                            }
                        }
                } }
            }
        }
    }

    private fun setRafMenuText(text: String) {
        val menuText = StringHelper.getFormattedString(R.string.raf_menu_text, text)
        // Writes only when the text differs, keeping the content description in step with the
        // visible text.
        if (rafMenuTextView?.text != menuText) {
            rafMenuTextView?.text = menuText
            rafMenuTextView?.contentDescription = menuText
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_home_feed, menu)
        val rafMenuItem = menu.findItem(R.id.menu_home_raf)
        // Takes visibility from rafMenuVisible at inflation time.
        rafMenuItem.isVisible = rafMenuVisible
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // With the feed unavailable, the view is not captured and no listener is attached.
        if (!isFeedAvailable) return
        menu.findItem(R.id.menu_home_raf)?.actionView?.also { menuLayout ->
            val textView: TextView? = menuLayout.findViewById(R.id.rafMenuTextView)
            rafMenuTextView = textView
            val textColor = DesignTokenHelper.getColor(menuLayout.context, R.color.radiantColorTextSecondary)
            DrawableHelper.tintCompoundDrawables(textView, textColor)
            setRafMenuText(referBonusAmount)
            rafMenuTextView?.let { rafTextView ->
                rafTextView.setOnClickListener { onPrivacyPolicyUrlClick() }
                // Gives screen readers a button role description for the text view.
                ViewCompat.setAccessibilityDelegate(rafTextView, object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View, info: AccessibilityNodeInfoCompat) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        info.setRoleDescription("Button")
                    }
                })
            }
        }
    }

    override fun onFeedShown() {
        // The elevation is restored before the base class handles showing.
        toolbar?.elevation = savedElevation
        super.onFeedShown()
    }

    override fun onFeedHidden() {
        super.onFeedHidden()
        // The elevation is zeroed only while the feed is available.
        if (isFeedAvailable) toolbar?.elevation = 0f
    }

    override fun onInitArguments(args: Bundle?) {
        // Uses a fixed default amount when the extra is absent.
        referBonusAmount = args?.getString("EXTRA_REFER_BONUS_AMOUNT") ?: "\$25"
        // Hides the refer item until the first feed update; invalidating applies the change.
        rafMenuVisible = false
        activity?.invalidateOptionsMenu()
        super.onInitArguments(args)
    }

    override fun onAttachToolbar() {
        super.onAttachToolbar()
        if (!isFeedAvailable) return
        toolbar?.setContentInsetStartWithNavigation(0)
        // Saved after the inset is set; it is 0 when there is no toolbar.
        savedElevation = toolbar?.elevation ?: 0f
    }

    open class ChangeNavigationControlsVisibilityEvent {
        val visible: Boolean = true
    }
}
