/*
 * Error-log payload variant that adds a user id sent as UserID; request, tenant, message and HTTP
 * code are set later through the inherited setExtraParams.
 */
package com.jalvator.api.params;

import com.google.gson.annotations.SerializedName;

public class LogglyErrorFECParams extends LogglyErrorParams {

    @SerializedName("UserID")
    private String userId;

    public LogglyErrorFECParams(String eventTime, String errorName, String errorCode, String userId,
                                String userAgent) {

        this.eventTime = eventTime;
        this.errorName = errorName;
        this.errorCode = errorCode;
        this.userId = userId;
        this.userAgent = userAgent;
    }
}
