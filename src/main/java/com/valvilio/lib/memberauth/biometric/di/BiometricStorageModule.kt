/*
 * Declares a Dagger module, registered through Hilt's InstallIn annotation, that provides no
 * bindings.
 */
package com.valvilio.lib.memberauth.biometric.di

import dagger.Module
import dagger.hilt.InstallIn

@Module
@InstallIn()
class BiometricStorageModule
