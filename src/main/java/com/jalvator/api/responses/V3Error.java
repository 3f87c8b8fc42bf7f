/*
 * Gson model of one V3 API error with a numeric code, a message and a type. It implements the
 * network-layer V3Error interface, so getErrorCode returns the same value as getCode.
 */
package com.jalvator.api.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Error returned by V3 API calls.
 */
public class V3Error implements com.jalvator.network.v3Api.V3Error {

    /**
     * The numeric codes run consecutively from 100 to 111; the text constants further down are a
     * separate set and are not numeric codes.
     */
    public static final int USER_ALREADY_EXISTS = 100;

    public static final int DATA_VALIDATION = 101;

    public static final int INVALID_HMAC_HEADERS = 102;

    public static final int DGUID_MISSING = 103;

    public static final int AUTHENTICATION_FAILED = 104;

    public static final int INSUFFICIENT_PRIVILEGES = 105;

    public static final int DVT_MISSING = 106;

    public static final int SOCIAL_AUTH_FAILED = 107;

    public static final int OPERATION_NOT_SUCCEEDED = 108;

    public static final int INVALID_EBTOKEN = 109;

    public static final int UNABLE_TO_RETRIEVE_THIRD_PARTY_DATA = 110;

    public static final int REQUEST_NOT_SUPPORTED = 111;

    public static final String TOO_MANY_RESEND = "TooManyResend";

    public static final String TOO_MANY_RETRY = "TooManyRetry";

    public static final String CODE_NOT_MATCH = "CodeNotMatch";

    public static final String CODE_EMPTY = "CodeEmpty";

    public static final String CODE_EXPIRED = "CodeExpired";

    public static final String UNIQUE_TOKEN_EMPTY = "UniqueTokenEmpty";

    /**
     * Because this is a primitive int, a missing "code" key leaves 0, which matches none of the
     * numeric constants above.
     */
    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @SerializedName("type")
    private String type;

    public int getCode() {
        return code;
    }

    @Override
    public int getErrorCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
       return type;
    }
}
