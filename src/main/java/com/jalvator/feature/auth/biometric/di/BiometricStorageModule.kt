package com.jalvator.feature.auth.biometric.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * A Hilt module for biometric storage.
 *
 * This module is installed in the [SingletonComponent] scope.
 */
@Module
@InstallIn(SingletonComponent::class)
class BiometricStorageModule
