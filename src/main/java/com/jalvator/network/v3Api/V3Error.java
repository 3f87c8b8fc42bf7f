package com.jalvator.network.v3Api;

/**
 * An error returned by a V3 API call ({@link com.jalvator.api.responses.V3Error} is the parsed form).
 */
public interface V3Error {

    /** The numeric "code" of the error, one of the constants of the parsed form. */
    int getErrorCode();

    String getMessage();

    String getType();
}
