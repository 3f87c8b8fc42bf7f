/*
 * Supplies the onboarding personalization Retrofit API to Dagger. Its get method delegates to a
 * static companion provider, which builds a new instance each time and does no caching or scoping.
 */
package com.jalvator.feature.onboarding.di

import com.jalvator.feature.onboarding.api.RakutenOnboardingPersonalizationApi
import com.jalvator.feature.onboarding.config.PersonalizationFeatureConfig
import com.jalvator.network.JalvatorUpdatedApis
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
class OnboardingPersonalizationModule_ProvideRakutenOnboardingPersonalizationApiFactory :
  Factory<RakutenOnboardingPersonalizationApi> {
  /**
   * The factory takes no constructor arguments, so each call goes straight to the static provider
   * and returns a newly built service.
   */
  public override fun get(): RakutenOnboardingPersonalizationApi =
      provideRakutenOnboardingPersonalizationApi()

  public companion object {
    // Builds the Retrofit service against the core Rakuten base URL of the personalization feature
    @JvmStatic
    public fun provideRakutenOnboardingPersonalizationApi(): RakutenOnboardingPersonalizationApi =
        JalvatorUpdatedApis.createRetrofitBuilder(
            PersonalizationFeatureConfig.getFeatureBaseUrl(FeatureConfig.BaseUrlTag.CORE_RAKUTEN_BASE_URL),
            false
        ).build().create(RakutenOnboardingPersonalizationApi::class.java)
  }

  /**
   * This object declares no members, and the factory never refers to it.
   */
  public object InstanceHolder
}
