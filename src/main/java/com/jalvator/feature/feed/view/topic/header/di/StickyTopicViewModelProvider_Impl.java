/*
 * Dagger-generated subclass of StickyTopicViewModelProvider that overrides createStickyViewModel,
 * the method taking a TopicData and declared to return a StickyTopicViewModel.
 */
package com.jalvator.feature.feed.view.topic.header.di;

import com.jalvator.api.model.feed.TopicData;
import com.jalvator.feature.feed.view.topic.header.sticky.StickyTopicViewModel;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class StickyTopicViewModelProvider_Impl extends StickyTopicViewModelProvider {
    @Override
    public final StickyTopicViewModel createStickyViewModel(TopicData topicData) {
        throw null;
    }
}
