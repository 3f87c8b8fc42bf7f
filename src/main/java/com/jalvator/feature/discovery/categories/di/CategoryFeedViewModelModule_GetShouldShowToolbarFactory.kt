/*
 * Returns a boolean, typed as Any, that says whether the toolbar shows. It is true unless the
 * DISC39 experiment variant equals "DISC39A", so a null variant also gives true.
 */
package com.jalvator.feature.discovery.categories.di

import com.jalvator.feature.toolbar.ToolbarFeatureConfig
import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
class CategoryFeedViewModelModule_GetShouldShowToolbarFactory : Factory<Any?> {
  class InstanceHolder

  override fun `get`(): Any {
    val variant = ToolbarFeatureConfig.experimentServiceManager.getVariant("DISC39", false) as String?
    return "DISC39A" != variant
  }
}
