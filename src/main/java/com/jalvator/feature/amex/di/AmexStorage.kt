/*
 * Qualifier that tells Hilt which Storage binding to inject for the Amex notification.
 */
package com.jalvator.feature.amex.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class AmexStorage
