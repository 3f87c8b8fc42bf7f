/*
 * Builds and caches the Retrofit 1 interfaces for the checkout, app-settings, auth-gateway, vault
 * and logging endpoints. Each getter except the logging one picks a production or QA base URL from
 * Usc and passes it through getHostUrl. It builds its interface once and keeps it in a static
 * field until releaseApis clears it. Underneath, at most two OkHttpClients are shared: one that
 * may pin certificates and one that never does, chosen by getOkHttpClient from the caller's flag
 * and the current environment. clearApiCache drops the clients and interfaces and deletes their
 * response caches, so the next getter call rebuilds from the current Usc settings.
 */
package com.jalvator.usc.api;

import android.text.TextUtils;

import com.jalvator.usc.Usc;
import com.jalvator.usc.api.response.ValidateCreditCardResponse;
import com.jalvator.usc.util.BuildHelper;
import com.jalvator.usc.util.UscArrayHelper;
import com.jalvator.usc.util.UscLog;
import com.jalvator.usc.util.ValidateCardResponseDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.CertificatePinner;
import com.squareup.okhttp.ConnectionSpec;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.net.CookieHandler;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public final class UscApis {

    private static final String LOGGLY_API_URL = "https://logs-01.loggly.com";

    /**
     * Created lazily by getOkHttpClient; sslOkHttpClient serves production calls that ask for
     * pinning, and okHttpClient serves everything else, including QA calls that asked for pinning.
     */
    private static OkHttpClient sslOkHttpClient;
    private static OkHttpClient okHttpClient;

    /**
     * Each interface is built on its first request and reused afterwards; all five are nulled by
     * releaseApis.
     */
    private static UscApi uscApi;
    private static UscApi uscAppSettingsApi;
    private static UscAuthApi uscAuthApi;
    private static UscVaultApi uscVaultApi;
    private static UscLogglyApi uscLogglyApi;

    /**
     * Set by createOkHttpClient each time it builds a client of the matching kind, so
     * clearApiCache deletes the cache of the most recently built client of each kind.
     */
    private static Cache responseCache;
    private static Cache sslResponseCache;
    private static final int HTTP_RESPONSE_CACHE_MAX_SIZE = 10 * 1024 * 1024; // 10MB
    private static String TAG = "UscApis";
    private static final boolean DEBUG = false;
    //region USC base urls
    private static final String USC_QA_AUTH_GATEWAY_API_URL   = "https://qa-auth.payment-service.example";
    private static final String USC_PROD_AUTH_GATEWAY_API_URL   = "https://auth.payment-service.example";
    private static final String USC_QA_CHECKOUT_API_URL   = "https://qa-checkout.payment-service.example";
    private static final String USC_PROD_CHECKOUT_API_URL   = "https://checkout.payment-service.example";
    private static final String USC_QA_VAULT_API_URL   = "https://qa-vault.payment-service.example";
    private static final String USC_PROD_VAULT_API_URL   = "https://vault.payment-service.example";
    //endregion

    public static UscApi getUscApi() {
        // Checkout calls go through SigningClient, which is given the same base URL as the
        // adapter, so the relative path it signs matches the endpoint actually called.
        if (uscApi == null) {

            String usedBaseUrl;

            if (Usc.getInstance().isProductionEnvironment()) {
                usedBaseUrl = USC_PROD_CHECKOUT_API_URL;
            } else {
                usedBaseUrl = USC_QA_CHECKOUT_API_URL;
            }
            usedBaseUrl = Usc.getInstance().getHostUrl(usedBaseUrl);

            uscApi = getRestAdapterBuilder(usedBaseUrl)
                    .setClient(getSigningRetrofitClient(usedBaseUrl, true))
                    .setConverter(getGsonConverter())
                    .build()
                    .create(UscApi.class);
        }
        return uscApi;
    }

    public static UscApi getUscAppSettingsApi() {
        if (uscAppSettingsApi == null) {

            String usedBaseUrl;

            if (Usc.getInstance().isProductionEnvironment()) {
                usedBaseUrl = USC_PROD_CHECKOUT_API_URL;
            } else {
                usedBaseUrl = USC_QA_CHECKOUT_API_URL;
            }
            usedBaseUrl = Usc.getInstance().getHostUrl(usedBaseUrl);

            // Uses the same checkout base URL as getUscApi, but useSsl is false, so
            // getOkHttpClient always returns the non-pinning client here, in production too.
            uscAppSettingsApi = getRestAdapterBuilder(usedBaseUrl)
                    .setClient(getSigningRetrofitClient(usedBaseUrl, false))
                    .setConverter(getGsonConverter())
                    .build()
                    .create(UscApi.class);
        }
        return uscAppSettingsApi;
    }

    public static UscAuthApi getUscAuthGatewayApi() {
        if (uscAuthApi == null) {

            String usedBaseUrl;

            if (Usc.getInstance().isProductionEnvironment()) {
                usedBaseUrl = USC_PROD_AUTH_GATEWAY_API_URL;
            } else {
                usedBaseUrl = USC_QA_AUTH_GATEWAY_API_URL;
            }
            usedBaseUrl = Usc.getInstance().getHostUrl(usedBaseUrl);

            // Auth gateway requests are not signed; they use the plain OkClient and the converter
            // that registers the ValidateCreditCardResponse deserializer.
            uscAuthApi = getRestAdapterBuilder(usedBaseUrl)
                    .setClient(getRetrofitClient())
                    .setConverter(getGsonConverter())
                    .build()
                    .create(UscAuthApi.class);

        }
        return uscAuthApi;
    }

    public static UscVaultApi getUscVaultApi() {
        if (uscVaultApi == null) {
            String usedBaseUrl;

            if (Usc.getInstance().isProductionEnvironment()) {
                usedBaseUrl = USC_PROD_VAULT_API_URL;
            } else {
                usedBaseUrl = USC_QA_VAULT_API_URL;
            }
            usedBaseUrl = Usc.getInstance().getHostUrl(usedBaseUrl);

            // No converter is set here, so vault responses are parsed by the plain Gson converter
            // from getRestAdapterBuilder.
            uscVaultApi = getRestAdapterBuilder(usedBaseUrl)
                    .setClient(getRetrofitClient())
                    .build()
                    .create(UscVaultApi.class);

        }
        return uscVaultApi;
    }

    public static UscLogglyApi getUscLogglyApi() {
        if (uscLogglyApi == null) {
            // The logging endpoint is fixed and ignores both the environment and getHostUrl; in
            // production it gets the pinning client, whose pins are keyed only on the three
            // production service hosts.
            uscLogglyApi = getRestAdapterBuilder(LOGGLY_API_URL)
                    .setClient(getRetrofitClient())
                    .build()
                    .create(UscLogglyApi.class);

        }
        return uscLogglyApi;
    }

    /**
     * Builds a new Gson on each call with a custom deserializer for ValidateCreditCardResponse;
     * setting it on a builder replaces the default converter from getRestAdapterBuilder.
     */
    private static GsonConverter getGsonConverter() {
        return new GsonConverter(new GsonBuilder()
                .registerTypeAdapter(ValidateCreditCardResponse.class, new ValidateCardResponseDeserializer())
                .create());
    }

    private static RestAdapter.Builder getRestAdapterBuilder(String baseUrl) {
        // Full request and response logging happens only in debug builds. The plain Gson converter
        // is a default that callers can override by setting another converter afterwards.
        return new RestAdapter.Builder()
                .setLogLevel(BuildHelper.isDebugBuild() ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                .setConverter(new GsonConverter(new Gson()))
                .setEndpoint(baseUrl);
    }

    private static Client getSigningRetrofitClient(String baseUrl, boolean useSsl) {
        return new SigningClient(new OkClient(getOkHttpClient(useSsl)), baseUrl);
    }

    /**
     * An unsigned client that asks for pinning, which getOkHttpClient grants only in production.
     */
    private static Client getRetrofitClient() {
        return new OkClient(getOkHttpClient(true));
    }

    /**
     * Returns a shared client and creates it on first use; in QA, getOkHttpClient(true) falls
     * through to okHttpClient, so QA traffic never uses sslOkHttpClient.
     */
    private static OkHttpClient getOkHttpClient(boolean integrateWithCertPinning) {
        if (integrateWithCertPinning && Usc.getInstance().isProductionEnvironment()) { // production uses the client that may pin certificates
            if (sslOkHttpClient == null) {
                sslOkHttpClient = createOkHttpClient(true);
            }
            return sslOkHttpClient;
        }

        if (okHttpClient == null) {
            okHttpClient = createOkHttpClient(false);
        }
        return okHttpClient;
    }

    @SuppressWarnings("SpellCheckingInspection")
    private static OkHttpClient createOkHttpClient(boolean integrateWithCertPinning) {
        // OkHttp tries the specs in list order, so the modern TLS set is offered before the
        // compatible one.
        List<ConnectionSpec> specs = new ArrayList<>();
        specs.add(ConnectionSpec.MODERN_TLS);
        specs.add(ConnectionSpec.COMPATIBLE_TLS);
        if (Usc.getInstance().getHostUrl(null) != null) specs.add(ConnectionSpec.CLEARTEXT); // the host's own endpoint may be plain http

        OkHttpClient tmpClient = new OkHttpClient();
        tmpClient.setCookieHandler(CookieHandler.getDefault());
        tmpClient.setConnectionSpecs(specs);
        // Each kind of client keeps one cache directory under the app cache dir, up to 10 MB, so
        // a new launch reuses it instead of adding another.
        File cacheFileDirectory = new File(Usc.getInstance().getContext().getCacheDir(), integrateWithCertPinning ? "usc_ssl_http_cache" : "usc_http_cache");
        // Pins are set only when pinning is enabled and the set is non-empty. Each client's cache
        // is kept in its own field, so clearApiCache deletes both.
        if (integrateWithCertPinning && Usc.getInstance().isCertificatePinningEnabled()) {
            Set<String> pinnedCertificates = Usc.getInstance().getPinnedCertificates();
            if (!UscArrayHelper.isEmptyCollection(pinnedCertificates)) {
                CertificatePinner certificatePinner = pinCertificates(pinnedCertificates);
                tmpClient.setCertificatePinner(certificatePinner);
            }
            // Both pinning branches use the ssl cache directory and differ only in the pinner; if
            // pinning is enabled but no pins are configured, the client differs from the unpinned
            // one only in its cache directory.
            sslResponseCache = new Cache(cacheFileDirectory, HTTP_RESPONSE_CACHE_MAX_SIZE);
            tmpClient.setCache(sslResponseCache);
        } else if (integrateWithCertPinning) {
            sslResponseCache = new Cache(cacheFileDirectory, HTTP_RESPONSE_CACHE_MAX_SIZE);
            tmpClient.setCache(sslResponseCache);
        } else {
            responseCache = new Cache(cacheFileDirectory, HTTP_RESPONSE_CACHE_MAX_SIZE);
            tmpClient.setCache(responseCache);
        }

        // The user agent is read once, when the client is built; a later change takes effect only
        // after clearApiCache drops the clients.
        final String userAgent = Usc.getInstance().getUserAgent();
        if (!TextUtils.isEmpty(userAgent)) {
            tmpClient.interceptors().add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // Removing before adding leaves exactly one User-Agent header, whatever the
                    // request already carried.
                    request = request.newBuilder()
                            .removeHeader("User-Agent")//Remove User Agent if present
                            .addHeader("User-Agent", userAgent)
                            .build();
                    return chain.proceed(request);
                }
            });
        }

        return tmpClient;
    }


    /**
     * The interfaces are released first so that none keeps a dropped client; the next getter call
     * builds fresh clients with fresh cache objects.
     */
    public static void clearApiCache() {
        releaseApis();
        okHttpClient = null;
        sslOkHttpClient = null;
        // A failed deletion is only logged; the clients are already dropped, and the next build
        // opens the same cache directories again.
        try {
            if (responseCache != null) {
                responseCache.delete();
            }

            if (sslResponseCache != null) {
                sslResponseCache.delete();
            }
        } catch (IOException e) {
            UscLog.error(DEBUG, TAG, "Unable to Clear USC API Cache");
        }
    }

    /**
     * Each configured value becomes sha1/<value> for each production host, so two values yield six
     * pins; a connection to one of these hosts succeeds if its chain matches any pin listed for
     * that host.
     */
    private static CertificatePinner pinCertificates(Set<String> pinnedCertificates) {
        String authGatewayHost = USC_PROD_AUTH_GATEWAY_API_URL.replaceFirst("https://", ""); //okhttp wants the host only
        String vaultHost = USC_PROD_VAULT_API_URL.replaceFirst("https://", ""); //okhttp wants the host only
        String checkoutHost = USC_PROD_CHECKOUT_API_URL.replaceFirst("https://", ""); //okhttp wants the host only

        CertificatePinner.Builder certBuilder = new CertificatePinner.Builder();
        for (String cert : pinnedCertificates) {
            certBuilder.add(authGatewayHost, "sha1/" + cert);
            certBuilder.add(vaultHost, "sha1/" + cert);
            certBuilder.add(checkoutHost, "sha1/" + cert);
        }
        return certBuilder.build();
    }

    /**
     * Drops only the cached interfaces while the OkHttp clients and caches stay; the next getter
     * call rereads the environment and host URL.
     */
    public static void releaseApis() {
        uscApi = null;
        uscAuthApi = null;
        uscVaultApi = null;
        uscAppSettingsApi = null;
        uscLogglyApi = null;
    }
}
