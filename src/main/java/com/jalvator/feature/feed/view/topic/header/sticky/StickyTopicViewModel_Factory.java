/*
 * Dagger factory class for StickyTopicViewModel that carries only scope and qualifier metadata
 * annotations and declares no members.
 */
package com.jalvator.feature.feed.view.topic.header.sticky;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@ScopeMetadata
@DaggerGenerated
public final class StickyTopicViewModel_Factory {
}
