/*
 * Hilt module that supplies the Storage marked with AmexStorage in the singleton component.
 */
package com.jalvator.feature.amex.di

import android.content.Context
import com.valvilio.corebase.utils.SimpleServiceStorage
import com.valvilio.corebase.utils.Storage
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
class AmexStorageModule {

    /** Where the Amex notification keeps whether it was shown or dismissed, and when. */
    @Provides
    @AmexStorage
    fun provideStorage(@ApplicationContext context: Context): Storage =
        SimpleServiceStorage(context, "amex_membership_rewards_points", "amex_notification_banner_snackbar_")
}
