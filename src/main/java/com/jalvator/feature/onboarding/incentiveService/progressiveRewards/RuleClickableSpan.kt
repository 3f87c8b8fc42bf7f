/*
 * Link span for one rule: a tap opens the rule's url in WebviewActivity, after prefixing it with
 * the rewards-hub base URL and passing it through StringHelper.appendRRVisitID.
 */
package com.jalvator.feature.onboarding.incentiveService.progressiveRewards

import android.text.style.ClickableSpan
import android.view.View
import com.jalvator.activity.WebviewActivity
import com.jalvator.feature.onboarding.config.RewardsHubFeatureConfig
import com.jalvator.util.StringHelper
import com.valvilio.corebase.region.featuresSupport.FeatureConfig

class RuleClickableSpan(
    private val fragment: ProgressiveRewardsHubDetailsFragment,
    private val url: String
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // Does nothing when the fragment is detached and has no activity.
        fragment.activity?.let { activity ->
            RewardsHubFeatureConfig.run {
                val fullUrl = "${getFeatureBaseUrl(FeatureConfig.BaseUrlTag.CORE_RAKUTEN_BASE_URL)}$url"
                WebviewActivity.launch(activity, StringHelper.appendRRVisitID(fullUrl), null, true)
            }
        }
    }
}
