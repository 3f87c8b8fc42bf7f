/*
 * Shows the progressive rewards hub screen, with the milestone list taken from the activity-scoped
 * ProgressBarViewModel and drawn by ProgressiveRewardsHubRecyclerViewAdapter. onCreateView fills
 * the lateinit view fields. onViewCreated then styles those views, logs a visit event and starts
 * observing the milestone LiveData. onResume hides the host DrawerActivity's bottom navigation and
 * onPause shows it again, so the bar stays hidden only while this screen is resumed.
 */
package com.jalvator.feature.onboarding.incentiveService.progressiveRewards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.jalvator.R
import com.jalvator.activity.DrawerActivity
import com.jalvator.feature.onboarding.viewModel.ProgressBarViewModel
import com.jalvator.fragment.JalvatorFragment
import com.valvilio.rewards.uikit.RrukLabelView
import com.valvilio.rewards.uikit.designtoken.DesignTokenHelper
import com.valvilio.rewards.uikit.style.RrukStyle

class ProgressiveRewardsHubFragment : JalvatorFragment() {
    lateinit var titleText: RrukLabelView
    lateinit var toolbarTitleText: RrukLabelView
    lateinit var toolbarBackImageView: ImageView
    lateinit var recyclerView: RecyclerView
    lateinit var totalRewardsText: RrukLabelView
    lateinit var totalAmountText: RrukLabelView
    lateinit var totalRewardsImageView: ImageView
    /**
     * Scoped to the hosting activity, so this fragment reads milestones that live outside its own
     * lifecycle.
     */
    private val progressBarViewModel: ProgressBarViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_progressive_rewards_hub, container, false)

        // These lookups must run before onViewCreated, because reading a lateinit field before it
        // is set throws.
        titleText = view.findViewById(R.id.progressiveRewardsHubTitleText)
        recyclerView = view.findViewById(R.id.progressiveRewardsHubRecyclerView)
        toolbarTitleText = view.findViewById(R.id.toolbarTitleText)
        toolbarBackImageView = view.findViewById(R.id.toolbarBackImageView)
        totalRewardsText = view.findViewById(R.id.total_rewards)
        totalAmountText = view.findViewById(R.id.rewards_amount)
        totalRewardsImageView = view.findViewById(R.id.total_rewards_image)
        return view
    }

    /**
     * Undoes the hiding done in onResume. The null-safe call skips this when the activity has no
     * navigation view.
     */
    override fun onPause() {
        if (activity is DrawerActivity) {
            val drawerActivity = activity as DrawerActivity
            drawerActivity.bottomNavigationViewNav?.visibility = View.VISIBLE
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (activity is DrawerActivity) {
            val drawerActivity = activity as DrawerActivity
            drawerActivity.bottomNavigationViewNav?.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs each time the view is created, so coming back from the back stack logs another
        // visit.
        ProgressiveRewardsTrackingHelper.trackEvent(ProgressiveRewardsAnalytics.VISIT_ONBOARDING)

        // The cast needs the RecyclerView's parent in the layout to be a LinearLayout. The start
        // and end margins use the same token.
        val recyclerParams = recyclerView.layoutParams as LinearLayout.LayoutParams
        recyclerParams.topMargin = DesignTokenHelper.getDimen(
            recyclerView.context,
            R.dimen.radiantSizePaddingMedium
        ).toInt()
        recyclerParams.marginStart = DesignTokenHelper.getDimen(
            recyclerView.context,
            R.dimen.radiantSizePaddingVenti
        ).toInt()
        recyclerParams.marginEnd = DesignTokenHelper.getDimen(
            recyclerView.context,
            R.dimen.radiantSizePaddingVenti
        ).toInt()
        recyclerView.layoutParams = recyclerParams

        toolbarTitleText.setStyle(RrukStyle.Style.STYLE_H2)

        totalRewardsText.setStyle(RrukStyle.Style.STYLE_CASHBACK)

        totalAmountText.setTextColor(
            DesignTokenHelper.getColor(
                totalAmountText.context,
                R.color.radiantColorPaletteGreen_300
            )
        )
        totalAmountText.setStyle(RrukStyle.Style.STYLE_TAG_LARGE)

        // Finishes the whole hosting activity rather than popping only this fragment.
        toolbarBackImageView.setOnClickListener {
            activity?.finish()
        }

        // Tied to the view lifecycle, so updates stop once the view is destroyed. Each emission
        // replaces the adapter with a new one built from the latest list, which may be null.
        progressBarViewModel.rewardsHubLiveData.observe(viewLifecycleOwner) { milestones ->
            recyclerView.adapter = ProgressiveRewardsHubRecyclerViewAdapter(milestones)
        }
    }
}
