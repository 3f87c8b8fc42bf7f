/*
 * Request body for submitting an order confirmation page tied to a shopping trip. Gson writes
 * annotated properties under snake_case keys, while content, storeName and sourceName keep their
 * property names. Format and type default to HTML order confirmation.
 */
package com.valvilio.network.cashback

import com.google.gson.annotations.SerializedName

data class OrderConfirmationParams(
    @SerializedName("shopping_trip_id")
    var shoppingTripId: String,
    @SerializedName("user_agent")
    var userAgent: String,
    @SerializedName("content_source")
    var contentSource: String,
    var content: String,
    @SerializedName("content_format")
    var contentFormat: String = CONTENT_FORMAT_HTML,
    @SerializedName("content_type")
    var contentType: String = CONTENT_TYPE_ORDER_CONFIRMATION,
    @SerializedName("client_version")
    var clientVersion: String? = null,
    @SerializedName("client_type")
    var clientType: String? = null,
    var storeName: String? = null,
    var sourceName: String? = null
) {

    /**
     * Sets all four optional fields together; the arguments are non-null, so none of these fields
     * stays null after the call.
     */
    fun setExtraParams(clientVersion: String, clientType: String, storeName: String, sourceName: String) {
        this.clientVersion = clientVersion
        this.clientType = clientType
        this.storeName = storeName
        this.sourceName = sourceName
    }

    companion object {
        private const val CONTENT_FORMAT_HTML = "html"
        private const val CONTENT_TYPE_ORDER_CONFIRMATION = "order confirmation"
    }
}
