/*
 * Shows a bottom sheet modal whose body is a RewardsHubBottomSheetModalView. It fills that body
 * from the rewards hub data held by the activity-scoped ProgressBarViewModel.
 * getBottomSheetBodyContent creates the body view and wires its close button to dismiss.
 * setUpViews then hides the base sheet's badge and header, fills the body and configures the
 * action button. It also locks the sheet expanded and records an analytics event. Dismissing runs
 * dismissCallback after the base dismissal.
 */
package com.jalvator.feature.onboarding.incentiveService.progressiveRewards

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import com.jalvator.R
import com.jalvator.analytics.TrackingHelper
import com.jalvator.feature.onboarding.viewModel.ProgressBarViewModel
import com.jalvator.util.StringHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valvilio.rewards.uikit.designtoken.DesignTokenHelper
import com.valvilio.rewards.uikit.modal.RrukBottomSheetModal

class RewardsHubBottomSheetModal: RrukBottomSheetModal(){
    /**
     * Set by the caller and run once per onDismiss, after the base class has handled the
     * dismissal.
     */
    var dismissCallback: (() -> Unit)? = null

    /**
     * Scoped to the host activity, so this sheet reads the same instance and data as other screens
     * of that activity.
     */
    private val viewModel: ProgressBarViewModel by activityViewModels()
    /**
     * Assigned only in getBottomSheetBodyContent. setUpViews reads it, so reading it before that
     * call throws.
     */
    lateinit var modalView: RewardsHubBottomSheetModalView

    override fun getBottomSheetBodyContent(context: Context): View {
        modalView = RewardsHubBottomSheetModalView(context)
        // Closing through dismiss goes through onDismiss, so the X button also triggers
        // dismissCallback.
        modalView.onCloseButtonClickListener = {
            dismiss()
        }
        return modalView
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback?.invoke()
    }

    override fun setUpViews(view: View) {
        super.setUpViews(view)
        // The LiveData value is read once here and not observed, so later changes to the data do
        // not update an open sheet.
        val rewardsHubModalData = viewModel.rewardsHubInteractor.rewardsHubModalData
        // The non-null assertions throw if the base sheet layout has no view with these ids.
        view.findViewById<View>(R.id.bottomSheetBadgeView)!!.visibility = View.GONE
        view.findViewById<View>(R.id.headerContainer)!!.visibility = View.GONE

        modalView.setUpBannerImage(rewardsHubModalData.value?.splashScreenImage)
        modalView.setUpNameText(rewardsHubModalData.value?.splashScreenRewardName)
        modalView.setUpTitleText(rewardsHubModalData.value?.splashScreenRewardTitle)
        modalView.setUpDescriptionText(rewardsHubModalData.value?.splashScreenRewardDescription)
        modalView.setUpTermsAndRulesText(rewardsHubModalData.value?.splashRules)
        val actionButtonText = rewardsHubModalData.value?.actionButtonText
        val actionURL = rewardsHubModalData.value?.actionUrl
        val image = rewardsHubModalData.value?.image
        val actionButtonWidget = modalView.findViewById<Button>(R.id.shopButton)!!

        // The button shows only when both the URL and the text are non-empty. For example, a URL
        // with empty button text hides the button.
        if (!actionURL.isNullOrEmpty() && !actionButtonText.isNullOrEmpty()) {
            actionButtonWidget.visibility = View.VISIBLE
            actionButtonWidget.text = actionButtonText
        } else {
            actionButtonWidget.visibility = View.GONE
        }
        // Spacing is large padding above and on both sides, and medium padding below.
        val layoutParams = actionButtonWidget.layoutParams as ConstraintLayout.LayoutParams

        layoutParams.topMargin = DesignTokenHelper.getDimen(actionButtonWidget.context,R.dimen.radiantSizePaddingLarge)
        layoutParams.rightMargin = DesignTokenHelper.getDimen(actionButtonWidget.context,R.dimen.radiantSizePaddingLarge)
        layoutParams.leftMargin = DesignTokenHelper.getDimen(actionButtonWidget.context,R.dimen.radiantSizePaddingLarge)
        layoutParams.bottomMargin = DesignTokenHelper.getDimen(actionButtonWidget.context,R.dimen.radiantSizePaddingMedium)
        actionButtonWidget.gravity = Gravity.CENTER
        actionButtonWidget.layoutParams = layoutParams

        actionButtonWidget.text = actionButtonText

        // The URL is captured when the sheet is set up. A click opens it in whatever activity
        // handles ACTION_VIEW, and an empty or null URL makes the click do nothing.
        actionButtonWidget.setOnClickListener {
            if (!actionURL.isNullOrEmpty()) {
                modalView.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(actionURL)))
            }
        }
        // When the dialog appears, the sheet opens fully expanded and cannot be dragged, so it
        // can't be swiped down to close. This replaces any show listener already set on the
        // dialog.
        dialog?.setOnShowListener { shownDialog ->
            (shownDialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            (shownDialog as? BottomSheetDialog)?.behavior?.isDraggable = false
        }
        // The event carries the screen name from the data, which may be null, and a fixed screen
        // type value for this bottom card.
        TrackingHelper.trackEvent(
            ProgressiveRewardsAnalytics.VISIT_ONBOARDING,
            hashMapOf(
                StringHelper.getString(R.string.tracking_event_progressive_rewards_screen_name_key) to rewardsHubModalData.value?.screenName,
                StringHelper.getString(R.string.tracking_event_progressive_rewards_screen_type_key) to StringHelper.getString(R.string.tracking_event_rewards_hub_bottomsheet_modal_screen_type_value_bottom_card)
            )
        )
    }
}
