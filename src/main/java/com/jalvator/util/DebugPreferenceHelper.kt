package com.jalvator.util

/**
 * Settings that the debug screens keep in the app's preferences.
 */
object DebugPreferenceHelper {

    private const val KEY_FORCE_PASSWORD_RESET_OPTION = "DEBUG_FORCE_PASSWORD_RESET_OPTION"

    @JvmStatic
    fun saveForcePasswordResetOption(option: String) {
        SharedPreferencesHelper.getAppPreferences().edit().putString(KEY_FORCE_PASSWORD_RESET_OPTION, option).apply()
    }
}
