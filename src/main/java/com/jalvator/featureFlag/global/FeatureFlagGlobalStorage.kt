package com.jalvator.featureFlag.global

import android.content.Context
import android.content.SharedPreferences
import com.jalvator.JalvatorApp

/**
 * Settings that hold for every region.
 */
object FeatureFlagGlobalStorage {

    private const val PREFERENCES_NAME = "feature_flags_global"

    @JvmStatic
    fun getPreferences(): SharedPreferences =
        JalvatorApp.instance.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
}
