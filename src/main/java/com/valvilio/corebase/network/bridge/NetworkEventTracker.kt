package com.valvilio.corebase.network.bridge

/**
 * How the app records a request of the network module that failed without an answer.
 */
interface NetworkEventTracker {

    fun trackApiException(url: String, throwable: Throwable)
}
