/*
 * Dagger-generated subclass of MerchantHeaderTopicViewModelProvider that overrides
 * newHeaderViewModel, the method taking a TopicData and declared to return a
 * MerchantHeaderTopicViewModel.
 */
package com.jalvator.feature.discovery.merchant.di;

import com.jalvator.api.model.feed.TopicData;
import com.jalvator.feature.discovery.merchant.view.header.MerchantHeaderTopicViewModel;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class MerchantHeaderTopicViewModelProvider_Impl extends MerchantHeaderTopicViewModelProvider {
    @Override
    public final MerchantHeaderTopicViewModel newHeaderViewModel(TopicData topicData) {
        throw null;
    }
}
