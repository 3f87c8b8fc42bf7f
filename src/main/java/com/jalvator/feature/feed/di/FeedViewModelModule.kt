/*
 * Hilt bindings for feed view models: three value holders that start as null and, being
 * ViewModelScoped, give every injection within one view model the same instance, so a value set by
 * one part is seen by the others. The auth state repository is built from the user account
 * singleton.
 */
package com.jalvator.feature.feed.di

import com.jalvator.data.UserAccount
import com.jalvator.feature.feed.config.FeedFeatureConfig
import com.jalvator.feature.feed.data.repository.InMemoryValueRepository
import com.jalvator.feature.feed.data.repository.UserAccountAuthStateRepository
import com.jalvator.feature.feed.domain.AuthStateRepository
import com.jalvator.feature.feed.domain.ValueRepository
import com.jalvator.feature.feed.domain.action.FeedAction
import com.jalvator.feature.feed.domain.config.FeedConfig
import com.jalvator.feature.feed.domain.navigation.FeedDestination
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.scopes.ViewModelScoped

/**
 * What a feed screen's view model holds for its life: where the member goes next, the app's own
 * topic action, which feed is open, and the member's sign-in state.
 */
@Module
@InstallIn(ViewModelComponent::class)
object FeedViewModelModule {

    /**
     * Starts empty; a new view model gets its own holder, so nothing carries over between screens.
     */
    @Provides
    @ViewModelScoped
    fun getDestinationRepository(): ValueRepository<FeedDestination?> = InMemoryValueRepository(null)

    @Provides
    @ViewModelScoped
    fun getActionRepository(): ValueRepository<FeedAction?> = InMemoryValueRepository(null)

    @Provides
    @ViewModelScoped
    fun getFeedConfigRepository(): ValueRepository<FeedConfig?> = InMemoryValueRepository(null)

    /**
     * Not scoped, so each injection builds a new repository and reads the eb token flag for the
     * region current at that moment.
     */
    @Provides
    fun getAuthStateRepository(): AuthStateRepository = UserAccountAuthStateRepository(
        account = UserAccount.getInstance(),
        ebTokenHeaderSupported = FeedFeatureConfig.isEbTokenHeaderSupported
    )
}
