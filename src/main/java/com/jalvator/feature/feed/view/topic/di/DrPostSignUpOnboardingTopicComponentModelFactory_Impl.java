/*
 * Dagger-annotated subclass of DrPostSignUpOnboardingTopicComponentModelFactory that overrides
 * createOnboardingModel, which takes a TopicData and is declared to return a
 * DrOnboardingTopicComponentModel.
 */
package com.jalvator.feature.feed.view.topic.di;

import com.jalvator.api.model.feed.TopicData;
import com.jalvator.feature.feed.view.topic.onboarding.DrOnboardingTopicComponentModel;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class DrPostSignUpOnboardingTopicComponentModelFactory_Impl extends DrPostSignUpOnboardingTopicComponentModelFactory {
    @Override
    public DrOnboardingTopicComponentModel createOnboardingModel(TopicData topicData) {
        throw null;
    }
}
