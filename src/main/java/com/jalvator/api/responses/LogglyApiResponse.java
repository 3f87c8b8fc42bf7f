/*
 * Holds the single response string returned by the logging service.
 */
package com.jalvator.api.responses;

public class LogglyApiResponse {

    private String response;

    public String getResponse() {
        return response;
    }
}
