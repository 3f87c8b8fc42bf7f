/*
 * Class with no members that carries only Dagger's qualifier, generation and scope metadata
 * annotations.
 */
package com.jalvator.feature.feed.view.topic.onboarding;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class DrOnboardingTopicComponentModel_Factory {
}
