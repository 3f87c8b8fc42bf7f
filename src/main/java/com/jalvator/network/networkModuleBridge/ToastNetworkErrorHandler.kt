package com.jalvator.network.networkModuleBridge

import com.valvilio.corebase.network.bridge.NetworkErrorHandler
import android.content.Context
import android.widget.Toast
import com.jalvator.R

/**
 * Tells the user about network errors with a toast, as the callbacks of the network layer do.
 */
class ToastNetworkErrorHandler(private val context: Context) : NetworkErrorHandler {

    /** The TLS handshake failed: the server's certificate didn't validate. */
    override fun showHandshakeErrorMessage() {
        Toast.makeText(context, context.getString(R.string.validation_message_domain_validation_error), Toast.LENGTH_SHORT).show()
    }
}
