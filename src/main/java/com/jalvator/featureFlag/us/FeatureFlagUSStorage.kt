package com.jalvator.featureFlag.us

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalvator.JalvatorApp

/**
 * The US app settings as the server last sent them, and the values read from them that callers look
 * up by key.
 */
object FeatureFlagUSStorage {

    private const val PREFERENCES_NAME = "feature_flags_us"
    const val KEY_IN_STORE_EXPERIENCE_IDS = "KEY_IN_STORE_EXPERIENCE_IDS"
    const val KEY_POPULAR_FTB_STORES_PERSONALIZATION_DISABLED = "KEY_POPULAR_FTB_STORES_PERSONALIZATION_DISABLED"

    @JvmStatic
    fun getPreferences(): SharedPreferences =
        JalvatorApp.instance.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /** Keeps the derived values of [settings] beside the settings themselves. */
    fun saveDerivedValues(settings: JsonObject) {
        val storeIds = (settings.get("inStoreExperienceStoreIdsEnabled") as? JsonArray)
            ?.mapNotNull { runCatching { it.asString }.getOrNull() }
            ?.toSet()
        val personalizationDisabled = settings.get("popularFTBStoresPersonalizationDisabled")
            ?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false
        getPreferences().edit()
            .putStringSet(KEY_IN_STORE_EXPERIENCE_IDS, storeIds)
            .putBoolean(KEY_POPULAR_FTB_STORES_PERSONALIZATION_DISABLED, personalizationDisabled)
            .apply()
    }
}
