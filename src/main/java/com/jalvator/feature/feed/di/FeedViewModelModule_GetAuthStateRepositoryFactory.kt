/*
 * Factory that builds a UserAccountAuthStateRepository from UserAccount.getInstance() and
 * FeedFeatureConfig.isEbTokenHeaderSupported. get() delegates to the static provider, so each call
 * creates a new repository, typed as Any.
 */
package com.jalvator.feature.feed.di

import com.jalvator.data.UserAccount
import com.jalvator.feature.feed.config.FeedFeatureConfig
import com.jalvator.feature.feed.data.repository.UserAccountAuthStateRepository
import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
class FeedViewModelModule_GetAuthStateRepositoryFactory : Factory<Any> {
  override fun get(): Any = provideAuthStateRepository()

  companion object {
    // The flag is read when this runs, so a later config change only affects repositories created
    // afterwards.
    @JvmStatic
    fun provideAuthStateRepository(): UserAccountAuthStateRepository = UserAccountAuthStateRepository(
        account = UserAccount.getInstance(),
        ebTokenHeaderSupported = FeedFeatureConfig.isEbTokenHeaderSupported
    )
  }

  class InstanceHolder
}
