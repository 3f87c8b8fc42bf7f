package com.jalvator.network.model;

/**
 * HTTP status codes that the auth flows tell apart; any other code is {@link #Default}.
 */
public enum HttpStatusCode {
    Ok(200),
    Created(201),
    BadRequest(400),
    Unauthorized(401),
    Forbidden(403),
    NotFound(404),
    Conflict(409),
    Default(0);

    private final int code;

    HttpStatusCode(int code) {
        this.code = code;
    }

    public int getValue() {
        return code;
    }

    public static HttpStatusCode getCode(int code) {
        for (HttpStatusCode statusCode : values()) {
            if (statusCode.code == code) {
                return statusCode;
            }
        }
        return Default;
    }
}
