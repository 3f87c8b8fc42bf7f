/*
 * Error-log payload variant that adds a user GUID sent as UserGUID; request, tenant, message and
 * HTTP code are set later through the inherited setExtraParams.
 */
package com.jalvator.api.params;

import com.google.gson.annotations.SerializedName;

public class LogglyErrorV3Params extends LogglyErrorParams {

    @SerializedName("UserGUID")
    private String userGuid;

    public LogglyErrorV3Params(String eventTime, String errorName, String errorCode, String userGuid,
                               String userAgent) {

        this.eventTime = eventTime;
        this.errorName = errorName;
        this.errorCode = errorCode;
        this.userGuid = userGuid;
        this.userAgent = userAgent;
    }
}
