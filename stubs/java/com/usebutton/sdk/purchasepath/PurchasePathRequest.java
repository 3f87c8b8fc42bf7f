// Plain stand-in for the Button SDK's PurchasePathRequest (com.usebutton is not served by the registry).
package com.usebutton.sdk.purchasepath;

public class PurchasePathRequest {

    private final String url;
    private String pubRef;

    public PurchasePathRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setPubRef(String pubRef) {
        this.pubRef = pubRef;
    }
}
