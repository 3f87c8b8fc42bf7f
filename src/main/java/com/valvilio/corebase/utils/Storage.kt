package com.valvilio.corebase.utils

/**
 * A small key-value store of a feature: single values of the basic types, and lists of texts.
 */
interface Storage {

    /** The value stored under key, read as type (Boolean, Int, Long, Float, String), or null. */
    fun getValue(type: Class<*>, key: String): Any?

    /** Stores value (Boolean, Int, Long, Float, Double or a text) under key; null removes it. */
    fun putValue(value: Any?, key: String)

    /** The texts stored under key, or an empty list. */
    fun getList(key: String): List<String>

    fun putList(list: List<String>, key: String)

    fun remove(key: String)

    /** The value stored under key, read as type, or null. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getStoredObject(type: Class<T>, key: String): T? = getValue(type, key) as T?

    fun setStoredObject(value: Any?, key: String) = putValue(value, key)
}
