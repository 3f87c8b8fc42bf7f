/*
 * Holds the shared feed-action repository and a fixed lookup from topic key strings to the three
 * onboarding custom topics, which DrOnboardingTopicComponentModel reads when an item is clicked.
 */
package com.jalvator.feature.feed.domain.topic

import com.jalvator.feature.feed.domain.action.FeedAction
import com.jalvator.feature.feed.domain.ValueRepository
import javax.inject.Inject

class DrOnboardingTopicClickInteractor @Inject constructor(val repository: ValueRepository<FeedAction?>) {
    val topicsByKey: Map<String, FeedAction.CustomTopic> = mapOf(
        "notification_onboarding" to NotificationOnboardingFeedAction,
        "email_onboarding" to EmailSubscriptionOnboardingFeedAction,
        "payment_onboarding" to PaymentMethodOnboardingFeedAction
    )
}
