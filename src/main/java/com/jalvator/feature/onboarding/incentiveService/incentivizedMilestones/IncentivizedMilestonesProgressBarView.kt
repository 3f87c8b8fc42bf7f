/*
 * Shows a milestone progress header from an inflated layout: a small title label and up to three
 * step icons loaded from URLs. bindMilestones is the entry point. It sends a toolbar visit event
 * with properties from buildTrackingProperties, then updates the title and icons. The tracking
 * builders return fresh maps, and the extended one adds a page name on top of the base three keys.
 */
package com.jalvator.feature.onboarding.incentiveService.incentivizedMilestones

import environment.AppEnvironment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import colors.ColorResolver

import com.jalvator.R
import com.jalvator.api.responses.Milestones
import com.valvilio.rewards.uikit.RrukLabelView
import com.valvilio.rewards.uikit.RrukMediaView

import tracking.TrackingEvent

import typography.Typography

import util.AnalyticsTracker
import util.StringResolver

class IncentivizedMilestonesProgressBarView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    var smallTitleLabel: RrukLabelView? = null
    var firstIconView: RrukMediaView? = null
    var secondIconView: RrukMediaView? = null
    var thirdIconView: RrukMediaView? = null

    /**
     * Inflating with this as root attaches the layout's children to this ConstraintLayout, so the
     * lookups below find them. The label style and gray color are set once here, not on each bind.
     */
    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.incentivized_milestone_view, this)
        smallTitleLabel = rootView.findViewById(R.id.progress_top_label)
        smallTitleLabel?.setStyle(Typography.Style.STYLE_DESCRIPTOR_XS)
        smallTitleLabel?.setTextColor(ColorResolver.getColor(context, R.color.crui_color_gray_80))
        firstIconView = rootView.findViewById(R.id.first_icon)
        secondIconView = rootView.findViewById(R.id.second_icon)
        thirdIconView = rootView.findViewById(R.id.third_icon)
    }

    /**
     * Steps are matched by id, not position. Only ids 1, 2 and 3 reach an icon, other ids are
     * skipped, and a null step list changes nothing. Each URL is the image base URL concatenated
     * with the step's icon path.
     */
    private fun setIcons(milestones: Milestones) {
        milestones.steps?.forEach {
            when (it.id) {
                1 -> firstIconView?.setImageUrl(AppEnvironment.Urls.imageBaseUrl() + it.iconUrl)
                2 -> secondIconView?.setImageUrl(AppEnvironment.Urls.imageBaseUrl() + it.iconUrl)
                3 -> thirdIconView?.setImageUrl(AppEnvironment.Urls.imageBaseUrl() + it.iconUrl)
            }
        }
    }

    /**
     * Builds a map of tracking properties
     */
    fun buildTrackingProperties(triggerLocation: String?, incentiveMessage: String?): HashMap<String, String?> {
        val trackingProperties = HashMap<String, String?>()
        trackingProperties[StringResolver.resolve(R.string.AnalyticsTrigger)] = triggerLocation
        trackingProperties[StringResolver.resolve(R.string.AnalyticsPageTitle)] = StringResolver.resolve(R.string.AnalyticsToolbarIncentiveActivation)
        trackingProperties[StringResolver.resolve(R.string.AnalyticsIncentive)] = incentiveMessage
        return trackingProperties
    }

    /**
     * Builds a map of tracking properties including the page name
     */
    fun buildExtendedTrackingProperties(triggerLocation: String?, incentiveMessage: String?): HashMap<String, String?> {
        // Starts from the base map, so the result holds the trigger, page title and incentive
        // entries plus the page name.
        val trackingProperties = buildTrackingProperties(triggerLocation, incentiveMessage)
        trackingProperties[StringResolver.resolve(R.string.AnalyticsPageName)] = StringResolver.resolve(R.string.AnalyticsToolbarIncentivizedMilestonesProgressBarView)
        return trackingProperties
    }

    fun bindMilestones(milestones: Milestones, triggerLocation: String?) {
        AnalyticsTracker.getInstance().trackEventWithProperties(TrackingEvent.VISIT_TOOLBAR.code, buildTrackingProperties(triggerLocation, milestones.milestoneEventLabel))
        // A null title leaves whatever text the label already shows.
        milestones.progressBarSmallTitle?.let { smallTitleLabel?.text = it }
        setIcons(milestones)
    }
}
