package com.valvilio.corebase.network.base

/**
 * What a request of the network module answered when it failed.
 */
sealed class ApiResponse {

    /** The HTTP status and the text the server (or the task) gave for it. */
    data class Error(val code: Int, val displayMessage: String?) : ApiResponse() {
        val message: String?
            get() = displayMessage

        /** The error body as the server sent it, for callers that read its codes. */
        val body: String?
            get() = displayMessage
    }
}
