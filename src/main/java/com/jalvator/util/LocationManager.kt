/*
 * Keeps one process-wide LocationManager that remembers the last fetched location, and offers
 * static helpers to fetch a location and turn one into an address or postal code.
 * fetchUserLocation checks fine-location permission, asks LocationRequestor for a location, and
 * stores any non-null result on the singleton. It reports the outcome only through RxEventBus
 * success or failure events, so callers must already be subscribed before calling it. Reverse
 * geocoding calls Geocoder directly and falls back to an empty Address in the given locale.
 */
package com.jalvator.util

import android.Manifest
import android.location.Address
import android.location.Geocoder
import android.location.Location
import com.jalvator.JalvatorApp
import com.jalvator.feature.vertical.location.LocationListenerCallBack
import com.jalvator.feature.vertical.location.LocationRequestor
import com.valvilio.corebase.utils.RxEventBus
import java.io.IOException
import java.util.Locale
import kotlin.Lazy

class LocationManager {

    /**
     * fetchUserLocation sets this on each non-null result, and a failed fetch leaves the previous
     * value in place.
     */
    var lastLocation: Location? = null

    companion object {

        /**
         * The nested Holder object is already created on first access, so this lazy value only
         * forwards to it.
         */
        private val instanceLazy: Lazy<LocationManager> = lazy { Holder.instance }

        @JvmStatic
        fun getInstance(): LocationManager {
            return instanceLazy.value
        }

        @JvmStatic
        fun fetchUserLocation() {
            if (PermissionHelper.hasPermission(JalvatorApp.instance, Manifest.permission.ACCESS_FINE_LOCATION)) {
                LocationRequestor(JalvatorApp.instance).requestLocation(
                    10.0,
                    20.0,
                    200.0,
                    object : LocationListenerCallBack {
                        override fun onLocationReceived(location: Location?) {
                            if (location != null) {
                                getInstance().lastLocation = location
                                RxEventBus.post(LocationFetchedSuccessEvent(location))
                            } else {
                                RxEventBus.post(LocationFetchedFailedEvent())
                            }
                        }

                        override fun onLocationFailed() {
                            RxEventBus.post(LocationFetchedFailedEvent())
                        }
                    })
            } else {
                // Without the permission, no request is made and failure is reported straight
                // away.
                RxEventBus.post(LocationFetchedFailedEvent())
            }
        }

        @JvmStatic
        fun reverseGeocode(location: Location, locale: Locale): Address {
            val geocoder = Geocoder(JalvatorApp.instance)
            // Starts as an empty Address so that a failed or empty lookup still returns something,
            // and the !! below has a value to unwrap.
            var fromLocation: Address? = Address(locale)
            try {
                // Asks for at most one result. An IOException is printed and the empty fallback is
                // kept.
                val addressList = geocoder.getFromLocation(location.latitude, location.longitude, 1)
                if (addressList != null && addressList.isNotEmpty()) {
                    fromLocation = addressList[0]
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return fromLocation!!
        }

        @JvmStatic
        fun getPostalCode(location: Location, locale: Locale): String {
            val address = reverseGeocode(location, locale)
            // Turns a null or blank postal code, including the one from the empty fallback
            // Address, into an empty string.
            return if (address.postalCode.isNullOrBlank()) "" else address.postalCode
        }

        /**
         * Reads the default locale at each call, so it follows any locale change made since the
         * last call.
         */
        fun LocationManager.getPostalCodeWithDefaultLocale(location: Location):String{
            val defaultLocale = Locale.getDefault()
            return getPostalCode(location, defaultLocale)
        }
    }

    private object Holder {
        val instance: LocationManager = LocationManager()
    }
}
