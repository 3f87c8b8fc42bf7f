/*
 * Wraps the single response string returned by the logging endpoint, unparsed.
 */
package com.jalvator.usc.api.response;

import com.google.gson.annotations.SerializedName;

public class UscLogglyApiResponse {

    @SerializedName("response")
    private String response;

    public String getResponse() {
        return response;
    }
}
