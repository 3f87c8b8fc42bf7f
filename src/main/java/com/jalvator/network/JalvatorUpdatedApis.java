package com.jalvator.network;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Retrofit and OkHttp builders for the feature APIs, on top of the app's clients in
 * {@link com.jalvator.api.JalvatorUpdatedApis} (cookies, cache, user agent, legacy HMAC headers,
 * certificate pinning).
 */
public final class JalvatorUpdatedApis {

    /**
     * DEFAULT: the REST client. APOLLO: the GraphQL client, which sends the member's ebtoken and
     * keeps the one the server returns. HYBRID: a REST client that may carry the member headers of
     * the GraphQL client.
     */
    public enum ApiType {
        DEFAULT,
        APOLLO,
        HYBRID
    }

    /** The HYBRID client, created by its first user and shared by the feature APIs. */
    public static OkHttpClient hybridOkHttpClient;

    private JalvatorUpdatedApis() {
    }

    /** The one Retrofit builder of the feature APIs: the app's client, converters and call adapters for apiUrl. */
    public static Retrofit.Builder getRetrofitBuilder(String apiUrl) {
        return com.jalvator.api.JalvatorUpdatedApis.getRetrofitBuilder(apiUrl);
    }

    public static Retrofit.Builder getRetrofitBuilder(String apiUrl, boolean addCertProxy) {
        return com.jalvator.api.JalvatorUpdatedApis.getRetrofitBuilder(apiUrl, addCertProxy);
    }

    /**
     * Creates a client of the given type. A HYBRID client sends the member headers when
     * addMemberHeaders is set; addDefaultHeaders is kept for the callers' signature, since every
     * client sends the default headers.
     */
    public static OkHttpClient createOkHttpClient(ApiType apiType, boolean legacyEndpoint, boolean addCertProxy,
                                                  boolean useGzipData, boolean addDefaultHeaders, boolean addMemberHeaders) {
        boolean apolloHeaders = apiType == ApiType.APOLLO || (apiType == ApiType.HYBRID && addMemberHeaders);
        return com.jalvator.api.JalvatorUpdatedApis.createOkHttpClient(apolloHeaders, legacyEndpoint, addCertProxy, useGzipData);
    }

    /**
     * The shared client of the given type: the HYBRID one is created once, the others come from
     * the app's clients.
     */
    public static OkHttpClient getOkHttpClient(ApiType apiType, boolean legacyEndpoint, boolean addCertProxy,
                                               boolean useGzipData, boolean addDefaultHeaders, boolean addMemberHeaders) {
        if (apiType == ApiType.HYBRID) {
            if (hybridOkHttpClient == null) {
                hybridOkHttpClient = createOkHttpClient(apiType, legacyEndpoint, addCertProxy, useGzipData, addDefaultHeaders, addMemberHeaders);
            }
            return hybridOkHttpClient;
        }
        return com.jalvator.api.JalvatorUpdatedApis.getOkHttpClient(apiType == ApiType.APOLLO, addCertProxy, useGzipData);
    }
}
