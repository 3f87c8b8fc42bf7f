/*
 * Dagger-annotated subclass of PromotedSearchStoreTopicComponentModelFactory that overrides
 * createPromotedModel, which takes a TopicData and is declared to return a
 * PromotedSearchStoreTopicComponentModel.
 */
package com.jalvator.feature.discovery.search.di;

import com.jalvator.api.model.feed.TopicData;
import com.jalvator.feature.discovery.search.view.promoted.PromotedSearchStoreTopicComponentModel;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class PromotedSearchStoreTopicComponentModelFactory_Impl extends PromotedSearchStoreTopicComponentModelFactory {
    @Override
    public PromotedSearchStoreTopicComponentModel createPromotedModel(TopicData topicData) {
        throw null;
    }
}
