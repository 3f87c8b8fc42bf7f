package com.jalvator.feature.feed.domain.topic

import com.jalvator.feature.feed.domain.action.FeedAction
import com.valvilio.corebase.value.domain.ValueRepository

class DrOnboardingTopicClickInteractor(val repository: ValueRepository) {
    /**
     * Keys are compared with the last path segment of a clicked item's action; an action with no
     * matching key does nothing.
     */
    val topicsByKey: Map<String, FeedAction.CustomTopic> = mapOf(
        "notification_onboarding" to NotificationOnboardingFeedAction,
        "email_onboarding" to EmailSubscriptionOnboardingFeedAction,
        "payment_onboarding" to PaymentMethodOnboardingFeedAction
    )
}
