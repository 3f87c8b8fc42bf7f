/*
 * Hilt supplies these bindings to the whole app. No provider has a scope, so each one runs on
 * every injection. The getInstance and instance providers hand out whatever those accessors
 * return. SharedPreferencesHelper and ReferModel are built anew for each injection.
 */
package com.jalvator.app.di.application

import android.app.Application
import android.content.Context
import com.data.storage.SharedPreferencesHelper
import com.domain.helper.BranchHelperWrapper
import com.domain.manager.TenantManager
import com.jalvator.JalvatorApp
import com.jalvator.api.EndpointManager
import com.jalvator.data.ReferModel
import com.jalvator.feature.image.BaseImageUrlFeatureConfig
import com.jalvator.util.BranchHelper
import com.jalvator.util.ReferralHelper
import com.jalvator.util.TrackingHelper
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The application context and the app-wide managers that live outside Hilt (Hilt binds the
 * Application itself).
 */
@Module
@InstallIn(SingletonComponent::class)
class ApplicationModule {

    /**
     * Reads the app's static instance at injection time instead of using a Hilt binding.
     */
    @Provides
    fun provideContext(): Context = JalvatorApp.instance

    @Provides
    fun provideEndpointManager(): EndpointManager = EndpointManager.getInstance()

    @Provides
    fun provideBranchHelper(): BranchHelperWrapper = BranchHelper.getInstance()

    /**
     * The domain TenantManager interface is bound to the API package's class of the same name,
     * hence the fully qualified name.
     */
    @Provides
    fun provideTenantManager(): TenantManager = com.jalvator.api.TenantManager.getInstance()

    /**
     * Takes the Application that Hilt binds. Because the provider is unscoped, each consumer gets
     * its own helper.
     */
    @Provides
    fun provideSharedPreferencesHelper(application: Application): SharedPreferencesHelper = SharedPreferencesHelper(application)

    @Provides
    fun provideBaseImageUrlFeatureConfig(): BaseImageUrlFeatureConfig = BaseImageUrlFeatureConfig.instance

    @Provides
    fun provideTrackingHelper(): TrackingHelper = TrackingHelper.getInstance()

    @Provides
    fun provideReferralHelper(): ReferralHelper = ReferralHelper.getInstance()

    @Provides
    fun provideReferModel(): ReferModel = ReferModel()
}
