package com.jalvator.network.helper

/**
 * Connectivity check of the network layer; the device state comes from
 * [com.jalvator.util.NetworkHelper].
 */
object NetworkHelper {

    @JvmStatic
    fun isNetworkAvailable(): Boolean = com.jalvator.util.NetworkHelper.isNetworkConnected()
}
