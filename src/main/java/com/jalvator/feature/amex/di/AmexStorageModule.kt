package com.jalvator.feature.amex.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Anything bound here lives as long as the application.
 */
@Module
@InstallIn(SingletonComponent::class)
class AmexStorageModule {
}
