/*
 * Each provider takes JalvatorUpdatedApis's builder with a base URL looked up at that moment,
 * builds a Retrofit instance and creates the endpoint interface from it. With no scope, every
 * injection reads the URL again and builds a new Retrofit. As a result, a change to the configured
 * base URL reaches only endpoints injected afterwards.
 */
package com.jalvator.app.di.application

import com.data.api.fec.JalvatorTunerEndpointFEC
import com.data.api.v3.JalvatorSecureEndpointV3
import com.data.api.v3.JalvatorTunerEndpointV3
import com.jalvator.network.JalvatorUpdatedApis
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig
import com.jalvator.network.config.tunerApi.TunerApiFeatureConfig
import com.valvilio.corebase.region.featuresSupport.FeatureConfig.BaseUrlTag
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The refer-a-friend endpoints, built for the base URLs of the current region.
 */
@Module
@InstallIn(SingletonComponent::class)
class EndpointModule {

    /**
     * Both tuner endpoints use the tuner base URL and pass false as the builder's flag; only the
     * secure endpoint passes true.
     */
    @Provides
    fun provideJalvatorTunerEndpointFEC(): JalvatorTunerEndpointFEC =
        JalvatorUpdatedApis.getRetrofitBuilder(TunerApiFeatureConfig.getFeatureBaseUrl(BaseUrlTag.NEW_FEATURE_BASE_URL), false)
            .build().create(JalvatorTunerEndpointFEC::class.java)

    @Provides
    fun provideJalvatorTunerEndpointV3(): JalvatorTunerEndpointV3 =
        JalvatorUpdatedApis.getRetrofitBuilder(TunerApiFeatureConfig.getFeatureBaseUrl(BaseUrlTag.NEW_FEATURE_BASE_URL), false)
            .build().create(JalvatorTunerEndpointV3::class.java)

    @Provides
    fun provideJalvatorSecureEndpointV3(): JalvatorSecureEndpointV3 =
        JalvatorUpdatedApis.getRetrofitBuilder(SecureApiFeatureConfig.getFeatureBaseUrl(BaseUrlTag.NEW_FEATURE_BASE_URL), true)
            .build().create(JalvatorSecureEndpointV3::class.java)
}
