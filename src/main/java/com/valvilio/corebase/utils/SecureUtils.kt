package com.valvilio.corebase.utils

import javax.inject.Inject

/**
 * A pass-through on purpose. The app's callers hand their hidden keys through here; this class decodes
 * none of them and holds no decoder: every method returns the value as it was written, so a config that
 * reads a key gets a string, and an SDK that refuses such a key stays off.
 */
class SecureUtils @Inject constructor() {

    /** The value as written; the region changes nothing. */
    fun decode(value: String, regionId: Any?): String = value

    companion object {
        private val shared by lazy { SecureUtils() }

        @JvmStatic
        fun getInstance(): SecureUtils = shared

        /** The value as written. */
        @JvmStatic
        fun decode(value: String): String = value

        /** The value as written. */
        @JvmStatic
        fun getKey(value: String): String = value

        /** The value as written. */
        @JvmStatic
        fun getAdjustToken(value: String): String = value
    }
}
