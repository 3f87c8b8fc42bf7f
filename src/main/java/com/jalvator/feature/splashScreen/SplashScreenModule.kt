package com.jalvator.feature.splashScreen

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The splash promotions come from the app's assets; they are read on the IO dispatcher.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class SplashScreenModule {

    @Binds
    internal abstract fun bindSplashScreenRepository(repository: LocalSplashScreenRepository): SplashScreenRepository

    companion object {
        @Provides
        fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO
    }
}
