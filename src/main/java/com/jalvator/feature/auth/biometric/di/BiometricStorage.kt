package com.jalvator.feature.auth.biometric.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Biometric storage qualifier
 *
 * */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class BiometricStorage
