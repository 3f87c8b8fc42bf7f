package com.jalvator.feature.feed.di.core

import com.jalvator.data.UserAccount
import com.jalvator.feature.feed.data.repository.UserAccountAuthStateRepository
import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata

/**
 * A factory class that provides an instance of UserAccountAuthStateRepository.
 * This class is responsible for creating new instances of UserAccountAuthStateRepository with
 * a UserAccount instance injected.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
class FeedCoreModule_GetAuthStateRepositoryFactory : Factory<UserAccountAuthStateRepository> {
    /**
     * Builds a new repository on every call. This factory caches no instance.
     */
    override fun get(): UserAccountAuthStateRepository {
        return createAuthStateRepository()
    }

    class InstanceHolder

    companion object {
        /**
         * Creates a new instance of UserAccountAuthStateRepository with a UserAccount instance injected.
         *
         * @return A new instance of UserAccountAuthStateRepository.
         */
        @JvmStatic
        fun createAuthStateRepository(): UserAccountAuthStateRepository {
            // The account is taken from UserAccount.getInstance() at call time rather than from a
            // provider, so it cannot be substituted through this factory's inputs.
            val userAccount: UserAccount = UserAccount.getInstance()
            return UserAccountAuthStateRepository(userAccount)
        }
    }
}
