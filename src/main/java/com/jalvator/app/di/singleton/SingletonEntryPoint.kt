/*
 * Code that Hilt does not inject can fetch these three singletons through EntryPointAccessors with
 * the application context. Hilt generates the implementation from the SingletonComponent bindings.
 */
package com.jalvator.app.di.singleton

import com.jalvator.feature.bonus.config.MemberBonusFeatureConfig
import com.valvilio.corebase.analytics.holistic.HolisticEventAnalyticsManager
import com.valvilio.privacy.cookie.CookieConsentFeatureConfig
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Singletons for code that Hilt does not inject.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface SingletonEntryPoint {

    fun holisticEventAnalyticsManager(): HolisticEventAnalyticsManager

    fun memberBonusFeatureConfig(): MemberBonusFeatureConfig

    fun cookieConsentFeatureConfig(): CookieConsentFeatureConfig
}
