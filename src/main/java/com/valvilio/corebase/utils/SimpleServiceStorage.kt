/*
 * Keeps a feature's values in a private SharedPreferences file, with every key prefixed so that
 * several stores can share one file. getValue and putValue map each basic type to a preferences
 * type, and a Double is kept as the raw bits of a Long. Lists are stored as one JSON array string.
 * Every write goes through apply, so it returns before the file is written.
 */
package com.valvilio.corebase.utils

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray

/**
 * A [Storage] in a preferences file of its own (name), its keys prefixed by keyPrefix.
 */
class SimpleServiceStorage(
    context: Context,
    name: String,
    private val keyPrefix: String = ""
) : Storage {

    private val preferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    private fun fullKey(key: String) = keyPrefix + key

    override fun getValue(type: Class<*>, key: String): Any? {
        val fullKey = fullKey(key)
        // This check comes first so that a missing key reads as null rather than as the defaults
        // below (false, 0, 0L) standing in for it.
        if (!preferences.contains(fullKey)) return null
        return when (type) {
            java.lang.Boolean::class.java, Boolean::class.java, java.lang.Boolean.TYPE -> preferences.getBoolean(fullKey, false)
            java.lang.Integer::class.java, Int::class.java, Integer.TYPE -> preferences.getInt(fullKey, 0)
            java.lang.Long::class.java, Long::class.java, java.lang.Long.TYPE -> preferences.getLong(fullKey, 0L)
            java.lang.Float::class.java, Float::class.java, java.lang.Float.TYPE -> preferences.getFloat(fullKey, 0f)
            // putValue stores a Double as its raw long bits, so reading the bits back restores it
            // exactly; for example, 1.5 comes back as 1.5 and not rounded.
            java.lang.Double::class.java, Double::class.java, java.lang.Double.TYPE ->
                java.lang.Double.longBitsToDouble(preferences.getLong(fullKey, 0L))
            else -> preferences.getString(fullKey, null)
        }
    }

    override fun putValue(value: Any?, key: String) {
        val fullKey = fullKey(key)
        val editor = preferences.edit()
        when (value) {
            // A null value removes the key, so a later getValue or containment check sees nothing
            // stored.
            null -> editor.remove(fullKey)
            is Boolean -> editor.putBoolean(fullKey, value)
            is Int -> editor.putInt(fullKey, value)
            is Long -> editor.putLong(fullKey, value)
            is Float -> editor.putFloat(fullKey, value)
            is Double -> editor.putLong(fullKey, java.lang.Double.doubleToRawLongBits(value))
            else -> editor.putString(fullKey, value.toString())
        }
        editor.apply()
    }

    override fun getList(key: String): List<String> {
        val json = preferences.getString(fullKey(key), null) ?: return emptyList()
        // This throws a JSONException if the text stored under the key is not a JSON array.
        val array = JSONArray(json)
        return List(array.length()) { array.getString(it) }
    }

    override fun putList(list: List<String>, key: String) {
        preferences.edit().putString(fullKey(key), JSONArray(list).toString()).apply()
    }

    override fun remove(key: String) {
        preferences.edit().remove(fullKey(key)).apply()
    }
}
