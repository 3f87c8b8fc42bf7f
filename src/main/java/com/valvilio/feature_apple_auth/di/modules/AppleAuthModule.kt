package com.valvilio.feature_apple_auth.di.modules

import com.valvilio.feature_apple_auth.AppleAuth
import com.valvilio.feature_apple_auth.AppleAuthImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.migration.DisableInstallInCheck

/**
 * DisableInstallInCheck lets Hilt accept this module without an InstallIn annotation.
 */
@Module
@DisableInstallInCheck
class AppleAuthModule {
    /** Each injection gets a new AppleAuthImpl, which posts the result on the bus. */
    @Provides
    fun provideAppleAuth(): AppleAuth = AppleAuthImpl()
}
