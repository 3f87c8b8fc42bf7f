package com.jalvator.cache

import com.jalvator.util.SharedPreferencesHelper

/**
 * The device's advertising id (the Google Play services id that analytics and the member-auth
 * service receive), kept in the app preferences once it was read.
 */
class GpsIdCache private constructor() {

    var gpsId: String?
        get() = SharedPreferencesHelper.getAdvertisingId()
        set(value) = SharedPreferencesHelper.setAdvertisingId(value)

    companion object {
        private val instance = GpsIdCache()

        @JvmStatic
        fun getInstance(): GpsIdCache = instance

        fun getGpsId(): String? = instance.gpsId
    }
}
