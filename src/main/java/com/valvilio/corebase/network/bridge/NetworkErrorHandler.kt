package com.valvilio.corebase.network.bridge

/**
 * How the app tells the member about a failed request of the network module.
 */
interface NetworkErrorHandler {

    /** The TLS handshake failed: the server's certificate didn't validate. */
    fun showHandshakeErrorMessage()
}
