/*
 * Dagger assisted factory for onboarding topic models. Callers that hold a plain
 * TopicComponentModelFactory get a DrOnboardingTopicComponentModel, because the generic method
 * forwards to the abstract one.
 */
package com.jalvator.feature.feed.view.topic.di

import com.jalvator.api.model.feed.TopicData
import com.jalvator.feature.feed.view.topic.TopicComponentModel
import com.jalvator.feature.feed.view.topic.TopicComponentModelFactory
import com.jalvator.feature.feed.view.topic.onboarding.DrOnboardingTopicComponentModel

import dagger.assisted.AssistedFactory

@AssistedFactory
abstract class DrPostSignUpOnboardingTopicComponentModelFactory : TopicComponentModelFactory {
    override fun createTopicComponentModel(topicData: TopicData): TopicComponentModel =
        createOnboardingModel(topicData)

    /**
     * Dagger generates this method: it passes topicData as the assisted argument and injects the
     * click interactor.
     */
    abstract fun createOnboardingModel(topicData: TopicData): DrOnboardingTopicComponentModel
}
