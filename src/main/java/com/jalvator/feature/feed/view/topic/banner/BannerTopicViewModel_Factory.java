/*
 * Dagger-generated class annotated with qualifier and scope metadata that declares no fields or
 * methods.
 */
package com.jalvator.feature.feed.view.topic.banner;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class BannerTopicViewModel_Factory {
}
