/*
 * Dagger factory class for StickyTopicHeaderViewFactory, annotated with Dagger's scope and
 * qualifier metadata and implementing Factory through a single get method.
 */
package com.jalvator.feature.feed.view.topic.header.sticky;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class StickyTopicHeaderViewFactory_Factory implements Factory {
  @Override
  public Object get() {
    throw null;
  }
}
