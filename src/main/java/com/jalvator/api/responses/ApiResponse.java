package com.jalvator.api.responses;

/**
 * A body the caller only checks for presence.
 */
public class ApiResponse {
}
