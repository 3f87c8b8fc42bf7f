package com.valvilio.feature_apple_auth.di.modules

import androidx.compose.runtime.internal.StabilityInferred
import dagger.Module
import dagger.hilt.migration.DisableInstallInCheck

/**
 * DisableInstallInCheck lets Hilt accept this module without an InstallIn annotation.
 */
@Module
@DisableInstallInCheck
@StabilityInferred(parameters = 0)
class AppleAuthModule
