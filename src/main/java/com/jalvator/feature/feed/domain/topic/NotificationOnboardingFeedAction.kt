/*
 * Singleton custom topic for the notification onboarding step.
 */
package com.jalvator.feature.feed.domain.topic

import com.jalvator.feature.feed.domain.action.FeedAction

object NotificationOnboardingFeedAction : FeedAction.CustomTopic()
