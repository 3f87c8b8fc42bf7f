package com.jalvator.feature.splashScreen

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Declares no bindings; Hilt installs it in SingletonComponent.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class SplashScreenModule
