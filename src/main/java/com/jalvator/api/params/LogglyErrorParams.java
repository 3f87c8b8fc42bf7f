package com.jalvator.api.params;

import com.google.gson.annotations.SerializedName;

/**
 * Common fields for an error log entry. The constructors in subclasses fill the first four. The
 * remaining fields are filled only through setExtraParams.
 */
public abstract class LogglyErrorParams {

    @SerializedName("UserAgent")
    protected String userAgent;
    @SerializedName("EventTime")
    protected String eventTime;
    @SerializedName("ErrorName")
    protected String errorName;
    @SerializedName("ErrorCode")
    protected String errorCode;

    @SerializedName("Request")
    protected String request;
    @SerializedName("Tenant")
    protected String tenant;
    @SerializedName("Message")
    protected String errorMessage;
    /**
     * A primitive, so it is 0 when setExtraParams was never called.
     */
    @SerializedName("HttpCode")
    protected int httpCode;

    /**
     *
     * @param request the original request that caused the Api error
     * @param tenant the server environment or tenant
     * @param errorMessage the error message string
     */
    public void setExtraParams(String request, String tenant, String errorMessage, int httpCode) {
        // Sets the request first, then delegates so that both overloads write the shared fields
        // the same way.
        this.request = request;
        setExtraParams(tenant, errorMessage, httpCode);
    }

    /**
     *
     * @param tenant the server environment or tenant
     * @param errorMessage the error message string
     */
    public void setExtraParams(String tenant, String errorMessage, int httpCode) {
        this.tenant = tenant;
        this.errorMessage = errorMessage;
        this.httpCode = httpCode;
    }
}
