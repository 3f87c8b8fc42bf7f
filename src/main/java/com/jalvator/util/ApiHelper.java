/*
 * Extracts URL strings from Retrofit calls and responses, returning null when the request, or its
 * URL, is absent.
 */
package com.jalvator.util;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Response;

public final class ApiHelper
{
    public static String getCallUrl(Call call)
    {
        return getRequestUrl(call.request());
    }

    private static boolean hasValidUrl(Request request)
    {
        return request != null  && request.url() != null;
    }

    public static String getResponseUrl(Response response)
    {
        // A null raw response yields null instead of throwing.
        return response.raw() != null ? getRequestUrl(response.raw().request()) : null;
    }

    private static String getRequestUrl(Request request)
    {
        return hasValidUrl(request) ? request.url().toString() : null;
    }
}
