/*
 * Dagger-generated subclass of VerticalFilterableTopicViewModelProvider that overrides
 * createVerticalFilterableViewModel, which takes a header TopicData and is declared to return a
 * VerticalFilterableTopicViewModel.
 */
package com.jalvator.feature.feed.view.topic.header.di;

import com.jalvator.api.model.feed.TopicData;
import com.jalvator.feature.feed.view.topic.header.VerticalFilterableTopicViewModel;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class VerticalFilterableTopicViewModelProvider_Impl extends VerticalFilterableTopicViewModelProvider {
    @Override
    public final VerticalFilterableTopicViewModel createVerticalFilterableViewModel(TopicData headerTopicData) {
        throw null;
    }
}
