/*
 * Supplies a PaymentSettingsApi for the network dependency graph. Each get() runs the whole
 * Retrofit setup again: it takes the new-feature base URL from PaymentSettingsFeatureConfig,
 * attaches an OkHttp client of the HYBRID API type, and creates the service interface. Nothing is
 * cached in this class, so any reuse of the instance depends on the graph's scoping.
 */
package com.jalvator.network.di

import com.jalvator.feature.myAccount.paymentSettings.PaymentSettingsFeatureConfig
import com.jalvator.network.JalvatorUpdatedApis
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.paymentsettings.api.PaymentSettingsApi
import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
class NetworkModule_ProvidePaymentSettingsApiFactory : Factory<PaymentSettingsApi> {
    /**
     * Delegates to the static builder, so Dagger's get() and direct static callers get the same
     * setup.
     */
    override fun get(): PaymentSettingsApi {
        return createPaymentSettingsApi()
    }

    class InstanceHolder

    companion object {
        @JvmStatic
        fun createPaymentSettingsApi(): PaymentSettingsApi {
            val paymentSettingsFeatureConfig: FeatureConfig = PaymentSettingsFeatureConfig
            return JalvatorUpdatedApis.getRetrofitBuilder(paymentSettingsFeatureConfig.getFeatureBaseUrl(FeatureConfig.BaseUrlTag.NEW_FEATURE_BASE_URL))
                .client(JalvatorUpdatedApis.getOkHttpClient(JalvatorUpdatedApis.ApiType.HYBRID, false, false, false, true, true)).build().create(
                    PaymentSettingsApi::class.java)
        }
    }
}
