/*
 * Hilt calls these providers when an AccountRepository or AuthenticationRepository is injected.
 * The account provider checks the secure V3 flag at that moment and builds one of two
 * implementations. Even so, Hilt must supply every parameter, including the APIs of the branch not
 * taken. Because the providers are unscoped, each injection builds a new repository.
 */
package com.jalvator.app.di.application

import com.data.api.fec.JalvatorTunerApiFEC
import com.data.api.v3.JalvatorSecureApiV3
import com.data.api.v3.JalvatorTunerApiV3
import com.data.mapper.ReferAFriendMapper
import com.data.mapper.ReferralStatusMapper
import com.data.repository.AuthenticationRepositoryImpl
import com.data.repository.fec.AccountRepositoryFECImpl
import com.data.repository.v3.AccountRepositoryV3Impl
import com.data.storage.SharedPreferencesHelper
import com.domain.repository.AccountRepository
import com.domain.repository.AuthenticationRepository
import com.jalvator.network.config.secureApi.SecureApiFeatureConfig
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The account repository of the region's API: V3 where the region speaks it, else FEC.
 */
@Module
@InstallIn(SingletonComponent::class)
class RepositoryModule {

    @Provides
    fun provideAccountRepository(
        jalvatorTunerApiV3: JalvatorTunerApiV3,
        jalvatorSecureApiV3: JalvatorSecureApiV3,
        jalvatorTunerApiFEC: JalvatorTunerApiFEC,
        referAFriendMapper: ReferAFriendMapper,
        referralStatusMapper: ReferralStatusMapper,
        sharedPreferencesHelper: SharedPreferencesHelper
    ): AccountRepository =
        if (SecureApiFeatureConfig.isSecureV3ApiSupported()) {
            // The V3 implementation takes both the tuner and the secure V3 APIs, plus the referral
            // status mapper.
            AccountRepositoryV3Impl(jalvatorTunerApiV3, jalvatorSecureApiV3, referAFriendMapper, referralStatusMapper, sharedPreferencesHelper)
        } else {
            // The FEC implementation takes only the FEC tuner API, the refer-a-friend mapper and
            // the preferences helper.
            AccountRepositoryFECImpl(jalvatorTunerApiFEC, referAFriendMapper, sharedPreferencesHelper)
        }

    /**
     * Depends only on the preferences helper, so the region's API choice does not affect it.
     */
    @Provides
    fun provideAuthenticationRepository(sharedPreferencesHelper: SharedPreferencesHelper): AuthenticationRepository =
        AuthenticationRepositoryImpl(sharedPreferencesHelper)
}
