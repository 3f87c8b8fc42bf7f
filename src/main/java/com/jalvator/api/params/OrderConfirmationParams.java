/*
 * Request body carrying the content of an order confirmation page for one shopping trip. The
 * constructor fixes the format to html and the type to order confirmation, and takes the trip id,
 * user agent, source and content. Client version, client type, store name and source name are
 * filled only by a later setExtraParams call and stay null without it.
 */
package com.jalvator.api.params;

import com.google.gson.annotations.SerializedName;

public class OrderConfirmationParams {

    private static final String CONTENT_FORMAT_HTML = "html";
    private static final String CONTENT_TYPE_ORDER_CONFIRMATION = "order confirmation";

    @SerializedName("shopping_trip_id")
    public String shoppingTripId;
    /**
     * storeName, content and sourceName have no SerializedName, so Gson writes them under their
     * field names.
     */
    public String storeName;
    @SerializedName("user_agent")
    public String userAgent;
    @SerializedName("content_format")
    public String contentFormat;
    @SerializedName("content_type")
    public String contentType;
    @SerializedName("content_source")
    public String contentSource;
    public String content;
    @SerializedName("client_version")
    public String clientVersion;
    @SerializedName("client_type")
    public String clientType;
    public String sourceName;

    public OrderConfirmationParams(String shoppingTripId, String userAgent, String contentSource,
                                   String content) {

        this.shoppingTripId = shoppingTripId;
        this.userAgent = userAgent;
        contentFormat = CONTENT_FORMAT_HTML;
        contentType = CONTENT_TYPE_ORDER_CONFIRMATION;
        this.contentSource = contentSource;
        this.content = content;
    }

    public void setExtraParams(String clientVersion, String clientType, String storeName, String sourceName) {
        this.clientVersion = clientVersion;
        this.clientType = clientType;
        this.storeName = storeName;
        this.sourceName = sourceName;
    }
}
