package com.jalvator.feature.onboarding.response

/**
 * The reward a milestone step grants, under "reward_details". No caller reads its fields yet.
 */
class MilestoneDetails
