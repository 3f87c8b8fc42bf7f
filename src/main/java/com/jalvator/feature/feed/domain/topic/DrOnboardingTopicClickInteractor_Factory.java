/*
 * Dagger factory typed to DrOnboardingTopicClickInteractor, so callers request an instance through
 * the Factory interface's get() method.
 */
package com.jalvator.feature.feed.domain.topic;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class DrOnboardingTopicClickInteractor_Factory implements Factory<DrOnboardingTopicClickInteractor> {

    @Override
    public DrOnboardingTopicClickInteractor get() {
        throw null;
    }
}
