package com.valvilio.lib.memberauth.biometric.di

import javax.inject.Qualifier

/**
 * DI qualifier for the biometric storage.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
internal annotation class BiometricStorage
