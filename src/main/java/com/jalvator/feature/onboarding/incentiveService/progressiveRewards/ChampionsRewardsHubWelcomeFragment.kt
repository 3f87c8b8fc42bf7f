package com.jalvator.feature.onboarding.incentiveService.progressiveRewards

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.jalvator.R
import com.jalvator.feature.onboarding.response.SplashResponse
import com.jalvator.fragment.JalvatorFragment

/**
 * The rewards hub's welcome screen, opened over the home feed when the milestones payload asks for its splash
 * ("SPLASH_RESPONSE_KEY"): the splash's title and subtitle, and a button that closes the screen.
 */
class ChampionsRewardsHubWelcomeFragment : JalvatorFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_champions_rewards_hub_welcome

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val splash = arguments?.getSerializable(SPLASH_RESPONSE_KEY) as? SplashResponse
        view.findViewById<TextView>(R.id.rewardsHubWelcomeTitle)?.text = splash?.title
        view.findViewById<TextView>(R.id.rewardsHubWelcomeSubtitle)?.text = splash?.subtitle
        view.findViewById<View>(R.id.rewardsHubWelcomeButton)?.setOnClickListener { removeFromBackStack() }
    }

    companion object {
        const val SPLASH_RESPONSE_KEY = "SPLASH_RESPONSE_KEY"
    }
}
