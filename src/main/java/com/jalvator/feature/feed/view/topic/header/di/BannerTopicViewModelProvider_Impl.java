/*
 * Dagger-generated subclass of BannerTopicViewModelProvider that overrides createBannerViewModel,
 * which takes a TopicData and is declared to return a BannerTopicViewModel.
 */
package com.jalvator.feature.feed.view.topic.header.di;

import com.jalvator.api.model.feed.TopicData;
import com.jalvator.feature.feed.view.topic.banner.BannerTopicViewModel;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class BannerTopicViewModelProvider_Impl extends BannerTopicViewModelProvider {
    @Override
    public final BannerTopicViewModel createBannerViewModel(TopicData topicData) {
        throw null;
    }
}
