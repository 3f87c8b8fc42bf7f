/*
 * Declares a class with no properties or members, so an instance carries no data.
 */
package com.jalvator.feature.onboarding.incentiveService.progressiveRewards

class DisplayProgressiveRewardsHubEvent
