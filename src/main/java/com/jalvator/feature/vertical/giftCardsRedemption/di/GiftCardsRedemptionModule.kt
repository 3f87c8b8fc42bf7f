/*
 * Hilt module in the singleton component that supplies the currency config and the checkout error
 * handler. Each provider returns the object of that name itself, so every injection gets that one
 * instance.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.di

import com.jalvator.feature.vertical.giftCardsRedemption.checkout.model.CheckoutErrorHandler
import com.jalvator.util.currency.CurrencyFeatureConfig
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** The shared objects that the gift card view models are handed. */
@Module
@InstallIn(SingletonComponent::class)
object GiftCardsRedemptionModule {

    @Provides
    fun provideCurrencyFeatureConfig(): CurrencyFeatureConfig = CurrencyFeatureConfig

    @Provides
    fun provideCheckoutErrorHandler(): CheckoutErrorHandler = CheckoutErrorHandler
}
