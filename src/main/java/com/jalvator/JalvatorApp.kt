package com.jalvator

import android.app.Application
import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import com.jalvator.abExperiment.ABExperimentManager
import com.jalvator.api.EndpointManager
import com.jalvator.usc.Usc
import com.jalvator.util.ActiveAndroidHelper
import com.jalvator.util.AppboyHelper
import com.jalvator.util.BranchHelper
import com.jalvator.util.SharedPreferencesHelper
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class JalvatorApp : Hilt_JalvatorApp() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        appContext = applicationContext
        // The stores, coupons and offers the screens read are kept in the ActiveAndroid database.
        ActiveAndroidHelper.setUp()
        // The in-store offer cache starts empty, then its first sync reads the offers stored on the device.
        com.jalvator.cache.InStoreOfferModelManager.reset()
        com.jalvator.cache.InStoreOfferModelManager.performFirstSync()
        // The card wallet signs its requests as this install.
        Usc.init(this, SharedPreferencesHelper.getClientId(), null, null, 0, EndpointManager.getInstance().isProductionEnvironment)
            .setMediator(com.jalvator.util.UscMediatorImpl())
        // Push, in-app messages and the news feed: the message views, listeners and notification factory are registered here.
        AppboyHelper.initialize(this)
        // The member's experiment variations are fetched at start; a sign-in fetches them again.
        ABExperimentManager.initialize()
        // The link service starts for the current tenant; a tenant switch starts it again.
        BranchHelper.initBranch()
    }

    /**
     * Java reads the fields (`JalvatorApp.instance`, `appContext`, `isAppColdStart`, `appStartTimeMillis`) and
     * calls the static getters; Kotlin reads the properties and calls the same getters.
     */
    companion object {
        @JvmStatic
        @get:JvmName("instanceProperty")
        lateinit var instance: JalvatorApp

        @JvmStatic
        @get:JvmName("appContextProperty")
        lateinit var appContext: Context

        /** True until the first screen of this process has been shown; a push opened meanwhile starts the app cold. */
        @JvmField
        var isAppColdStart = true

        /** When this process started, or when a push opened it cold. */
        @JvmField
        var appStartTimeMillis = System.currentTimeMillis()

        @get:JvmName("contextProperty")
        val context: Context
            get() = appContext

        @get:JvmName("applicationProperty")
        val application: JalvatorApp
            get() = instance

        @JvmStatic
        fun getInstance(): JalvatorApp = instance

        @JvmStatic
        fun getApp(): JalvatorApp = instance

        @JvmStatic
        fun getAppContext(): Context = appContext

        @JvmStatic
        fun getContext(): Context = appContext

        /**
         * A store sync is forced on the first start after an install or an update of the app: the seeded store
         * tables may then be older than the server's.
         */
        @JvmStatic
        fun shouldForceStoreSync(): Boolean {
            val prefs = appContext.getSharedPreferences("jalvator_app", Context.MODE_PRIVATE)
            val versionCode = PackageInfoCompat.getLongVersionCode(appContext.packageManager.getPackageInfo(appContext.packageName, 0))
            if (prefs.getLong("storeSyncVersionCode", -1L) == versionCode) {
                return false
            }
            prefs.edit().putLong("storeSyncVersionCode", versionCode).apply()
            return true
        }
    }
}
