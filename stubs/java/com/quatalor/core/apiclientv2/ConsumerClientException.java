// Stand-in for the autofill SDK's (com.quatalor, not served) ConsumerClientException: a failed SDK server call, with
// the HTTP status it answered.
package com.quatalor.core.apiclientv2;

public class ConsumerClientException extends Exception {

    private final int responseCode;

    public ConsumerClientException(int responseCode, String message) {
        super(message);
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
