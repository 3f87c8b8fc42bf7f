/*
 * Error report body whose fields Gson writes under capitalized keys such as EventTime and
 * ErrorCode. The constructor fills the core fields. setExtraParams optionally adds request, tenant
 * and message, which otherwise stay null and are omitted by a default Gson, since it skips null
 * fields.
 */
package com.jalvator.usc.api.param;

import com.google.gson.annotations.SerializedName;

public class UscLogglyErrorParams {

    @SerializedName("EventTime")
    private String eventTime;

    @SerializedName("ErrorName")
    private String errorName;

    @SerializedName("ErrorCode")
    private String errorCode;

    @SerializedName("UserID")
    private String userId;

    @SerializedName("UserAgent")
    private String userAgent;

    @SerializedName("Request")
    private String request;

    @SerializedName("Tenant")
    private String tenant;

    @SerializedName("Message")
    private String errorMessage;

    public UscLogglyErrorParams(String eventTime, String errorName, String errorCode, String userId, String userAgent) {
        this.eventTime = eventTime;
        this.errorName = errorName;
        this.errorCode = errorCode;
        this.userId = userId;
        this.userAgent = userAgent;
    }

    /**
     * Overwrites all three fields on each call, including with null.
     */
    public void setExtraParams(String request, String tenant, String errorMessage) {
        this.request = request;
        this.tenant = tenant;
        this.errorMessage = errorMessage;
    }
}
