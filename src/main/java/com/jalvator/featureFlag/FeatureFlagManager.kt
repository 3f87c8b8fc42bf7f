package com.jalvator.featureFlag

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalvator.api.responses.foryou.ForYouFeedSettings
import com.jalvator.feature.purchase.browser.app2app.App2AppSettings
import com.jalvator.featureFlag.global.FeatureFlagGlobalStorage
import com.jalvator.featureFlag.us.FeatureFlagUSStorage
import com.jalvator.region.RegionManager
import com.jalvator.util.currency.CurrencyFeatureConfig
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagManagerBridge
import com.valvilio.corebase.region.bridge.featureFlag.FeatureFlagObjectValue
import com.valvilio.corebase.region.model.Region
import timber.log.Timber

/**
 * The app settings (feature flags) of the current region. The settings fetch hands each answer of
 * the server to [saveSettings]; every flag is read from the last answer saved for the region, and a
 * flag the answer lacks reads as its default.
 */
object FeatureFlagManager : FeatureFlagManagerBridge {

    private const val KEY_SETTINGS_PREFIX = "KEY_SETTINGS_"

    private val gson = Gson()

    @JvmField
    val globalStorage = FeatureFlagGlobalStorage

    @JvmStatic
    fun getInstance(): FeatureFlagManager = this

    @get:JvmName("instance")
    val instance: FeatureFlagManager
        get() = this

    /** Saves the settings the server sent for [region]. */
    @JvmStatic
    @JvmOverloads
    fun saveSettings(settings: JsonObject, region: Region = RegionManager.currentRegion()) {
        FeatureFlagGlobalStorage.getPreferences().edit()
            .putString(KEY_SETTINGS_PREFIX + region.id, settings.toString())
            .apply()
        if (region == com.valvilio.corebase.region.model.USRegion) {
            FeatureFlagUSStorage.saveDerivedValues(settings)
        }
    }

    /** The settings saved for the current region; empty before the first answer. */
    @JvmStatic
    fun getSettings(): JsonObject {
        val json = FeatureFlagGlobalStorage.getPreferences()
            .getString(KEY_SETTINGS_PREFIX + RegionManager.currentRegion().id, null) ?: return JsonObject()
        return try {
            JsonParser.parseString(json).asJsonObject
        } catch (e: RuntimeException) {
            Timber.e(e, "Unreadable saved settings")
            JsonObject()
        }
    }

    private fun getElement(key: String): JsonElement? = getSettings().get(key)?.takeUnless { it.isJsonNull }

    override fun getFlagValue(key: String): String? {
        val element = getElement(key) ?: return null
        return if (element.isJsonPrimitive) element.asString else element.toString()
    }

    override fun getBooleanFlag(key: String, defaultValue: Boolean): Boolean {
        val element = getElement(key)?.takeIf { it.isJsonPrimitive } ?: return defaultValue
        val primitive = element.asJsonPrimitive
        return when {
            primitive.isBoolean -> primitive.asBoolean
            primitive.isString -> primitive.asString.equals("true", true) || primitive.asString.equals("enabled", true)
            else -> defaultValue
        }
    }

    override fun <T : FeatureFlagObjectValue> getObjectValue(key: String, type: Class<T>): T? {
        val element = getElement(key)?.takeIf { it.isJsonObject } ?: return null
        return try {
            gson.fromJson(element, type)
        } catch (e: RuntimeException) {
            Timber.e(e, "Malformed settings under $key")
            null
        }
    }

    override fun isCardLinkOfferFlagEnabled(): Boolean = getBooleanFlag("cardLinkOfferEnabled", false)

    override fun isSecureCardLinkOfferFlagEnabled(): Boolean = getBooleanFlag("secureCardLinkOfferEnabled", false)

    override fun isInStoreExperienceEnabled(): Boolean = getBooleanFlag("inStoreExperienceEnabled", false)

    override val isCB4CFeatureEnabled: Boolean
        get() = !getBooleanFlag("cashbackForChangeDisabled", false)

    override fun isSprigSurveyEnabled(): Boolean = getBooleanFlag("sprigSurveyEnabled", false)

    override fun getForYouFeedSettings(): ForYouFeedSettings? =
        getObjectValue("forYouFeedSettings", ForYouFeedSettings::class.java)

    override fun getApp2AppSettings(): App2AppSettings =
        getObjectValue("app2AppSettings", App2AppSettings::class.java)
            ?: App2AppSettings(null, null, null, null, null, null, null)

    /** The sign-up bonus [amount] as the region writes money; null when there is no bonus. */
    fun getBonusText(amount: Double): String? =
        if (amount > 0) CurrencyFeatureConfig.formatAmount(amount, null) else null

    /** The wait after the last keystroke before a search runs. */
    fun getSearchDebounceMillis(): Long = getFlagValue("searchDelayMs")?.toLongOrNull() ?: 250L
}
