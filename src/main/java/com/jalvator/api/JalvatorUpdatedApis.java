/*
 * Builds and caches the app's network clients: Retrofit service interfaces and one GraphQL client,
 * all backed by a few shared OkHttp clients held in static fields. Each service getter goes
 * through getRetrofitBuilder, which asks getOkHttpClient for a client. That method reuses one of
 * three static clients (GraphQL, pinned, plain) and calls createOkHttpClient only when the
 * matching field is null. createOkHttpClient attaches the shared cookie jar, TLS connection specs,
 * a disk cache and the interceptor chain. clearCache and enableAsyncCallbacks null cached objects
 * so the next getter call rebuilds them with the new state.
 */
package com.jalvator.api;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.apollographql.apollo.ApolloClient;
import com.crashlytics.android.Crashlytics;
import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.adapter.DateTimeCustomAdapter;
import com.jalvator.adapter.GenericScalarCustomAdapter;
import com.jalvator.api.helpers.NullOnEmptyConverterFactory;
import com.jalvator.data.UserAccount;
import com.jalvator.util.PicassoHelper;
import com.jalvator.util.SecureUtils;
import com.jalvator.util.SecurityHelper;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StringHelper;
import com.jalvator.util.ViewUtils;
import com.jalvator.util.managers.AppFeatureManager;

import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.CertificatePinner;
import okhttp3.ConnectionSpec;
import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import retrofit.android.MainThreadExecutor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

import type.CustomType;

/**
 *
 *Our main instantiation of UpdatedApi
 */
public final class JalvatorUpdatedApis {

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the size limit for both the plain and the pinned disk
     * cache.
     */
    private static final int HTTP_RESPONSE_CACHE_MAX_SIZE = 10 * 1024 * 1024; //10mb
    /**
     * Carries the value from SecurityHelper.signRequest; a request that already has this header is
     * passed on unsigned by addSecureHeaders.
     */
    private static final String SECURE_HEADER = "X-Eb-Key";
    /**
     * Holds the request time in whole seconds as a decimal string, Base64-encoded.
     */
    private static final String TIMESTAMP_HEADER = "X-Eb-TSync";

    /**
     * The plain, pinned and GraphQL clients; each is filled on first use in getOkHttpClient and
     * set to null by its clear method, which forces a rebuild.
     */
    private static OkHttpClient            okHttpClient;
    private static OkHttpClient            sslOkHttpClient;
    private static OkHttpClient            apolloOkHttpClient;
    /**
     * The Cache objects are only emptied by clearCache and never set to null, so rebuilt clients
     * reuse the same Cache instance and directory.
     */
    private static Cache                   responseCache;
    private static Cache                   sslResponseCache;
    /**
     * Shared by every client that createOkHttpClient builds; clients that already exist keep the
     * jar they were built with, even after clearCache drops this field.
     */
    private static CookieJar               cookieJar;

    /**
     * Service instances stay null until their getter first runs; releaseApis resets all of them.
     */
    private static ApolloClient apolloClient;
    private static JalvatorGeoApi geoApi;
    private static JalvatorTunerApi tunerApi;
    private static JalvatorCommerceCaptureApi commerceCaptureApi;
    private static JalvatorSecureApi         secureApi;
    private static JalvatorSecureV3Api         secureV3Api;
    private static JalvatorTunerApiFEC       tunerApiFEC;
    private static JalvatorSecureApiFEC      secureApiFEC;
    private static JalvatorSearchApi         searchApi;
    private static JalvatorSearchApiFEC      searchApiFEC;
    private static JalvatorShoppingApiFEC    shoppingApiFEC;
    private static LogglyApi logglyApi;
    /**
     * Read when a Retrofit builder is made, so it only affects services created after it changes.
     */
    private static boolean useAsyncCallbacks;

    private JalvatorUpdatedApis() {
    }

    /********************************************************************
     * GraphQL / APOLLO APIS
     ********************************************************************/

    /**
     * Returns configured Graph QL client (Apollo)
     */
    public static ApolloClient getApolloClient() {
        // getOkHttpClient(true, true, false) returns the GraphQL client; because addCertProxy is
        // true it is pinned and uses the SSL cache, and it gets the GraphQL interceptors instead
        // of the general ones.
        if (apolloClient == null) {
            apolloClient = ApolloClient.builder()
                     // GraphQL endpoint
                    .serverUrl(EndpointManager.getInstance().getRakutenFeedUrl())
                    // Apollo has its own okhttpclient instance
                    .okHttpClient(getOkHttpClient(true, true, false))
                    // Custom types
                    .addCustomTypeAdapter(CustomType.DATETIME, DateTimeCustomAdapter.INSTANCE)
                    .addCustomTypeAdapter(CustomType.GENERICSCALAR, GenericScalarCustomAdapter.INSTANCE)
                    .build();
        }
        return apolloClient;
    }

    public static JalvatorGeoApi getGeoApi() {
        // Passing true asks for the pinned client, but getOkHttpClient grants it only for a legacy
        // tenant; other tenants get the plain client.
        if (geoApi == null) {
            geoApi = getRetrofitBuilder(EndpointManager.getInstance().getJalvatorGeoUrl(), true)
                    .build().create(JalvatorGeoApi.class);
        }
        return geoApi;
    }

    /********************************************************************
     * SW APIS
     ********************************************************************/

    public static JalvatorSecureApi getSecureApi() {
        if (secureApi == null) {
            secureApi = getRetrofitBuilder(EndpointManager.getInstance().getJalvatorSecureApi(),
                    true).build().create(JalvatorSecureApi.class);
        }

        return secureApi;
    }

    public static JalvatorSecureV3Api getSecureV3Api() {
        if (secureV3Api == null) {
            secureV3Api = getRetrofitBuilder(EndpointManager.getInstance().getJalvatorSecureApi(),
                    true).build().create(JalvatorSecureV3Api.class);
        }

        return secureV3Api;
    }

    public static JalvatorSecureApiFEC getSecureApiFEC() {
        if (secureApiFEC == null) {
            // Same base URL as getSecureApi, but without the pinning request, so this always uses
            // the plain client.
            secureApiFEC = getRetrofitBuilder(EndpointManager.getInstance().getJalvatorSecureApi())
                    .build().create(JalvatorSecureApiFEC.class);
        }

        return secureApiFEC;
    }

    public static JalvatorTunerApi getFeatureFlagApiUS(){
        // Not cached: every call builds a new Retrofit and service instance, though the underlying
        // OkHttp client is still the shared one.
        return getRetrofitBuilder(EndpointManager.getInstance().getJalvatorFeatureFlagApi()).build().create(JalvatorTunerApi.class);
    }

    public static JalvatorTunerApi getTunerApi() {
        if (tunerApi == null) {
            tunerApi = getRetrofitBuilder(EndpointManager.getInstance().getJalvatorTunerApi())
                    .build().create(JalvatorTunerApi.class);
        }

        return tunerApi;
    }

    public static JalvatorCommerceCaptureApi getCommerceCaptureApi() {
        // compress=true only matters if this call is the one that creates the plain client; if
        // another getter built it first, the existing client is returned and no gzip interceptor
        // is added.
        if (commerceCaptureApi == null) {
            // TODO: discuss if gzipping is a smart idea
            commerceCaptureApi = getRetrofitBuilder(EndpointManager.getInstance().getCommerceCaptureApi(), false, true)
                    .build().create(JalvatorCommerceCaptureApi.class);
        }

        return commerceCaptureApi;
    }

    public static JalvatorTunerApiFEC getTunerApiFEC() {
        if (tunerApiFEC == null) {
            tunerApiFEC = getRetrofitBuilder(EndpointManager.getInstance().getJalvatorTunerApi())
                    .build().create(JalvatorTunerApiFEC.class);
        }

        return tunerApiFEC;
    }

    public static JalvatorSearchApi getSearchApi() {
        if (searchApi == null) {
            searchApi = getRetrofitBuilder(EndpointManager.getInstance().getJalvatorSearchApi())
                    .build().create(JalvatorSearchApi.class);
        }

        return searchApi;
    }

    public static JalvatorSearchApiFEC getSearchApiFEC() {
        if (searchApiFEC == null) {
            searchApiFEC = getRetrofitBuilder(EndpointManager.getInstance().getJalvatorSearchApi())
                    .build().create(JalvatorSearchApiFEC.class);
        }

        return searchApiFEC;
    }

    public static JalvatorShoppingApiFEC getShoppingApiFEC() {
        if (shoppingApiFEC == null) {
            shoppingApiFEC = getRetrofitBuilder(EndpointManager.getInstance().getBaseShoppingUrl())
                    .build().create(JalvatorShoppingApiFEC.class);
        }

        return shoppingApiFEC;
    }

    public static LogglyApi getLogglyApi(){
        if (logglyApi == null){
            // Uses a fixed base URL with no pinning and no compression.
            logglyApi = getRetrofitBuilder("https://logs-01.loggly.com",false,false).build().create(LogglyApi.class);
        }

        return logglyApi;
    }

    /********************************************************************
     * USER AGENT
     ********************************************************************/

    public static String getUserAgent() {
        // Yields appName/6.2.0 (device release form; sdk). For example, release "10" and SDK 29 on
        // a phone give "<app>/6.2.0 (<device> 10 <phone label>; 29)".
        return StringHelper.getString(R.string.app_name)
                + "/" + "6.2.0".replace("-dev", "")
                + " (" + StringHelper.getString(R.string.device_name) + " "
                + android.os.Build.VERSION.RELEASE
                + " " + StringHelper.getString(ViewUtils.isTablet() ? R.string.tablet_user_agent : R.string.phone_user_agent)
                + "; " + Build.VERSION.SDK_INT
                + ")";
    }

    /**
     * Convenience overload: no pinning, no compression.
     */
    public static Retrofit.Builder getRetrofitBuilder(String apiUrl) {
        return getRetrofitBuilder(apiUrl, false, false);
    }

    /**
     * Convenience overload: no compression.
     */
    public static Retrofit.Builder getRetrofitBuilder(String apiUrl, boolean addCertProxy) {
        return getRetrofitBuilder(apiUrl, addCertProxy, false);
    }

    private static Retrofit.Builder getRetrofitBuilder(String apiUrl, boolean addCertProxy, boolean compress) {
        EndpointManager.getInstance().isCustomEnvironment();
        // Always passes legacyEndpoint=false, so the public overloads never build a one-off
        // client.
        return getRetrofitBuilder(apiUrl, addCertProxy, compress, false);
    }

    /**
     * Our main method that builds a Retrofit json streaming ApiClient
     */
    private static Retrofit.Builder getRetrofitBuilder(String apiUrl, boolean addCertProxy, boolean compress, boolean legacyEndpoint) {
        // legacyEndpoint=true builds a fresh, uncached client with explicit default trust managers
        // on every call. Otherwise one of the shared clients is returned.
        OkHttpClient httpClient = legacyEndpoint ? createOkHttpClient(false, true,addCertProxy, compress) : getOkHttpClient(false,addCertProxy, compress);

        // Retrofit asks converter factories in the order they were added, so
        // NullOnEmptyConverterFactory gets each response body before Gson does.
        return new Retrofit.Builder()
                .callbackExecutor(useAsyncCallbacks ? newAsyncExecutor() : newMainThreadExecutor())
                .baseUrl(apiUrl )
                .client(httpClient)
	            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
	            .addConverterFactory(new NullOnEmptyConverterFactory())
	            .addConverterFactory(GsonConverterFactory.create());
    }

    /********************************************************************
     * OKHTTP CLIENT INIT CODE
     ********************************************************************/

    /**
     * Normal apis may not need to be pinned at this point.  So we use the same
     * okhttp client.  Anything using the new cert will use the sslOkHttpClient
     * to enforce cert pinning.
     */
    public static OkHttpClient getOkHttpClient (boolean isApolloClient, boolean addCertProxy, boolean useGzipData){

        // The GraphQL client is created once; the flags from the first call stick, and later calls
        // get it back whatever flags they pass.
        if (isApolloClient){
            if (apolloOkHttpClient == null){
                apolloOkHttpClient = createOkHttpClient(isApolloClient,false,addCertProxy, useGzipData);
            }

            return apolloOkHttpClient;
        }

        // The tenant is checked on every call, but the cached clients are not rebuilt when it
        // changes; only clearCache does that.
        if (addCertProxy && TenantManager.getInstance().isCurrentTenantLegacy()){
            if (sslOkHttpClient == null) {
                sslOkHttpClient = createOkHttpClient(false, false,true, useGzipData);
            }

            return sslOkHttpClient;
        } else {
            if (okHttpClient == null) {
                okHttpClient = createOkHttpClient(false, false,false, useGzipData);
            }

            return okHttpClient;
        }
    }

    /**
     * Our main CREATE an OKHttp client if one does not exist yet.  don't ever use
     * this directly or other apis won't get the same cache/cookiemanager etc.
     * <p/>
     * Cert pinning code is a bit funky.  Check out the pinNewCertificate() method
     * below for more info
     */
    public static OkHttpClient createOkHttpClient(boolean isApolloClient, boolean legacyEndpoint, boolean addCertProxy, boolean useGzipData) {
        // Starts from OkHttp's default settings and attaches the single shared cookie jar.
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient().newBuilder()
                .cookieJar(getCookieJar());

        // MODERN_TLS covers https, and CLEARTEXT also lets plain http base URLs connect.
        List<ConnectionSpec> connectionSpecList = new ArrayList<>();
        connectionSpecList.add(ConnectionSpec.MODERN_TLS);
        connectionSpecList.add(ConnectionSpec.CLEARTEXT);
        okHttpClientBuilder.connectionSpecs(connectionSpecList);
        // Installs the platform's default X509 trust manager explicitly, through addTrustManagers.
        if (legacyEndpoint) {
            okHttpClientBuilder = addTrustManagers(okHttpClientBuilder);
        }
        // Each kind of client keeps one cache under the app cache dir, up to 10 MB, kept in its own
        // field: every client of that kind shares it, and clearCache empties it.
        File cacheDir = new File(JalvatorApp.getInstance().getCacheDir(), addCertProxy ? "api_ssl_http_cache" : "api_http_cache");
        if (addCertProxy) {
            // Pinned clients take their cache from pinCertificates, which uses sslResponseCache;
            // the branch below uses responseCache.
            okHttpClientBuilder = pinCertificates(okHttpClientBuilder, cacheDir);
        } else {
            if (responseCache == null) {
                responseCache = new Cache(cacheDir, HTTP_RESPONSE_CACHE_MAX_SIZE);
            }
            okHttpClientBuilder = addCache(okHttpClientBuilder, responseCache);
        }

        // GraphQL clients skip addInterceptors, so they get no signing headers and no gzip even
        // when useGzipData is true.
        if (isApolloClient){
            addApolloClientInterceptors(okHttpClientBuilder);
        } else {
            addInterceptors(okHttpClientBuilder, useGzipData);
        }

        return okHttpClientBuilder.build();
    }

    /**
     * The three built-in entries, decoded by SecureUtils.rot13, are merged with the pins stored in
     * shared preferences. The HashSet collapses duplicates before pinNewCertificate turns each
     * entry into pins.
     */
    private static OkHttpClient.Builder pinCertificates(OkHttpClient.Builder builder, File cacheDir) {
        String defaultC1 = SecureUtils.rot13("");
        String defaultC2 = SecureUtils.rot13("");
        String defaultC3 = SecureUtils.rot13("");
        Set<String> defaultCerts = new HashSet<>(Arrays.asList(defaultC1, defaultC2, defaultC3));
        Set<String> pinnedCertificates = SharedPreferencesHelper.getPinnedCertificates();
        // A null or empty stored set leaves only the built-in entries.
        if (pinnedCertificates != null && pinnedCertificates.size() > 0) {
            defaultCerts.addAll(pinnedCertificates);
        }
        CertificatePinner certificate = pinNewCertificate(defaultCerts);
        builder.certificatePinner(certificate);
        // Created once; on later calls the cacheDir argument is ignored and the existing cache is
        // reused.
        if (sslResponseCache == null) {
            sslResponseCache = new Cache(cacheDir, HTTP_RESPONSE_CACHE_MAX_SIZE);
        }
        return addCache(builder, sslResponseCache);
    }

    /**
     * This allows us to add and use the new cert certificate pinning
     */
    private static OkHttpClient.Builder addTrustManagers(OkHttpClient.Builder builder) {
        try {
            // init with a null KeyStore loads the platform's default CA store; exactly one
            // X509TrustManager is expected, otherwise the exception below is caught.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            // OkHttp needs the trust manager together with the socket factory to build the
            // certificate chain cleaner.
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
        } catch (Throwable e) {
            //ssl builder threw some kind of error
        }

        // If any step above threw, the builder comes back unchanged with OkHttp's default SSL
        // setup.
        return builder;
    }

    private static OkHttpClient.Builder addCache(OkHttpClient.Builder builder, Cache cache) {
        // When the AppFeatureManager flag read here is on, the client gets no cache at all;
        // otherwise it gets the shared cache passed in.
        if (AppFeatureManager.getOptimizelyCache()){
            builder.cache(null);
        } else {
            builder.cache(cache);
        }
        return builder;
    }

    private static OkHttpClient.Builder addApolloClientInterceptors(OkHttpClient.Builder builder){
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // removeHeader before addHeader makes sure exactly one User-Agent, the app's
                    // own, is sent.
                    Request.Builder requestBuilder = chain.request()
                            .newBuilder()
                            .addHeader("Accept", "application/json")
                            .removeHeader("User-Agent")
                            .addHeader("User-Agent", getUserAgent());

                    //set custom headers for engager apis
                    if(AppFeatureManager.isEngagerEnabled()){
                        // The token header is sent only for a logged-in user; the country and
                        // platform headers are sent whenever engager is enabled.
                        if(UserAccount.getInstance().isLoggedIn()) {
                            requestBuilder.addHeader(StringHelper.getResourceString(R.string.eb_token_name), StringHelper.getResourceString(R.string.eb_token_value, UserAccount.getInstance().getEbToken()));
                        }
                        requestBuilder.addHeader(StringHelper.getResourceString(R.string.country_name), StringHelper.getResourceString(R.string.country_value));
                        // The platform header carries the same version string as the User-Agent.
                        requestBuilder.addHeader(StringHelper.getResourceString(R.string.platform_name), "6.2.0");
                    }

                    try {
                        Response response = chain.proceed(requestBuilder.build());
                        // A non-empty ebtoken response header replaces the stored token, and the
                        // next request picks up the new value when this interceptor reads
                        // UserAccount again.
                        String token = response.headers().get("ebtoken");
                        if (!TextUtils.isEmpty(token)) {
	                        UserAccount.getInstance().setEbToken(token);
                        }
                        return response;
                    } catch (IllegalStateException ex) {
                        // Wrapping it as an IOException lets callers see it as an ordinary request
                        // failure instead of an unchecked exception.
                        throw new IOException(ex);
                    }
                }
            });
        return builder;
    }

    private static void addInterceptors(OkHttpClient.Builder builder, boolean useGzipData){
        // Interceptors run in the order they were added, so signing happens before User-Agent is
        // replaced. Both call getUserAgent(), so the signed agent matches the header that is sent.
        addSecureHeaders(builder);

        if (useGzipData){
            // Added only when the client is created with useGzipData; it compresses request
            // bodies, not responses.
            builder.addInterceptor(new GzipRequestInterceptor() );
        }

		builder.addInterceptor(new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {
				Request request = chain.request()
						.newBuilder()
						.addHeader("Accept", "application/json")
						.removeHeader("User-Agent")
						.addHeader("User-Agent", getUserAgent())
						.build();
                try {
                    return chain.proceed(request);
                } catch (IllegalStateException ex) {
                    // Records the failure in crash reporting before rethrowing it as an
                    // IOException.
                    Crashlytics.setString("Add Interceptor", "User Agent");
                    Crashlytics.logException(ex);
                    throw new IOException(ex);
                }
			}
		});

        // Added last so it would see the fully built request; at Level.NONE it logs nothing.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(loggingInterceptor);
    }

    /**
     * Uses an in-memory CookieManager with ACCEPT_ALL, so cookies from any host are stored and
     * sent back.
     */
    private static CookieJar getCookieJar() {
        if (cookieJar == null) {
            CookieManager cookieManager = new CookieManager();
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
            cookieJar = new JavaNetCookieJar(cookieManager);
        }
        return cookieJar;
    }

    /**
     * Adds the request signature and timestamp headers for the legacy tenant apis.
     */
    private static void addSecureHeaders(OkHttpClient.Builder builder) {
        // The tenant is checked when the client is built, not on each request; a client built for
        // a non-legacy tenant never signs.
        if (TenantManager.getInstance().isCurrentTenantLegacy()){

            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    final Request original = chain.request();
                    final Headers originalHeaders = original.headers();

                    // Skipping requests that already carry the signature keeps addHeader from
                    // adding a second X-Eb-Key when a caller signed the request itself.
                    if (originalHeaders.get(SECURE_HEADER) == null) {
                        // The signature covers the method, the full URL, the user agent and
                        // whether the request carries an ebtoken header; the body is not included.
                        final String signedPath = SecurityHelper.signRequest(original.method(), original.url().url(),
                                getUserAgent(), !TextUtils.isEmpty(originalHeaders.get("ebtoken")));
                        // Example: at 12,345,678 ms the timestamp is 12345678 / 1000 = 12345, so
                        // "12345" is Base64-encoded. NO_WRAP keeps the value on one line with no
                        // trailing newline.
                        final Request authorized = original.newBuilder()
                                .addHeader(SECURE_HEADER, signedPath)
                                .addHeader(TIMESTAMP_HEADER, Base64.encodeToString(Long.toString(System.currentTimeMillis() / 1000).getBytes(), Base64.NO_WRAP))
                                .build();
                        return chain.proceed(authorized);
                    }

                    return chain.proceed(original);
                }
            });
        }
    }

    /**
     * Note that this is pinning two host names to the same certificate.
     */
    private static CertificatePinner pinNewCertificate(Set<String> defaultCertificates) {
        String baseSecureUrl = TenantManager.getInstance().getProductionSecureUrl().replaceFirst("https://", "");
        String baseNewJalvatorUrl = null;
        try {
            // The second pinned host is the host part of the GraphQL endpoint URL.
            URI URIContent = new URI(EndpointManager.getInstance().getRakutenFeedUrl());
            baseNewJalvatorUrl = URIContent.getHost();
        } catch (URISyntaxException e) {
        }
        CertificatePinner.Builder pinBuilder = new CertificatePinner.Builder();

        // Each certificate is pinned for both hosts, so n entries make 2n pins; for example, three
        // built-in entries plus one stored pin give eight.
        for (String cert : defaultCertificates){
            pinBuilder.add(baseSecureUrl, "sha1/" + cert);
            pinBuilder.add(baseNewJalvatorUrl, "sha1/" + cert);
        }

        return pinBuilder.build();
    }

    public static retrofit2.Response pingUrl(String targetUrl) throws IllegalArgumentException, IOException {
        // resolve("/") keeps the scheme, host and port and drops the path to form the base URL.
        // HttpUrl.get throws IllegalArgumentException for a malformed URL, and execute() blocks
        // the calling thread.
        ForwardHostNameApi api = getRetrofitBuilder(HttpUrl.get(targetUrl).resolve("/").toString()).build().create(ForwardHostNameApi.class);
        return api.pingUrl(targetUrl).execute();
    }

    private static Executor newAsyncExecutor() {
        // Each Retrofit builder gets its own cached pool; its threads are named Retrofit-Idle and
        // drop to minimum priority before running a callback.
        return Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(final Runnable runnable) {
                return new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                        runnable.run();
                    }
                }, "Retrofit-Idle");
            }
        });
    }

    /**
     * Services are released first so that no cached service keeps pointing at a client whose cache
     * is being emptied. Clients are dropped and their disk caches evicted, then image loading and
     * cookies are reset.
     */
    public static void clearCache() {
        releaseApis(); //releases the global new apis
        clearApiCache();
        clearSslApiCache();
        clearApolloApiCache();
        PicassoHelper.releasePicasso();
        cookieJar = null; //clear cookies
    }

    private static void clearApiCache() {
        okHttpClient = null;
        try {
            if (responseCache != null) {
                // evictAll deletes the stored responses but keeps the Cache object for reuse; a
                // failure is only logged.
                responseCache.evictAll();
            }
        } catch (IOException e) {
            Timber.e(e.toString());
        }
    }

    private static void clearSslApiCache() {
        sslOkHttpClient = null;
        try {
            if (sslResponseCache != null) {
                sslResponseCache.evictAll();
            }
        } catch (IOException e) {
            Timber.e(e.toString());
        }
    }

    private static void clearApolloApiCache() {
        // The GraphQL client shares sslResponseCache, which clearSslApiCache has already evicted.
        apolloOkHttpClient = null;
    }

    private static Executor newMainThreadExecutor() {
        return new MainThreadExecutor();
    }

    /**
     * Nothing shown sets this back to false. Only the services are released, because the callback
     * executor belongs to the Retrofit instance, not to the OkHttp client.
     */
    public static void enableAsyncCallbacks() {
        useAsyncCallbacks = true;
        releaseApis();
    }

    /**
     * Removes references to our retrofit apis.  Don't use this unless you
     * have a very good reason
     */
    private static void releaseApis() {
        // The OkHttp clients are left in place, so rebuilt services still share them and their
        // caches.
        apolloClient = null;

        secureApi = null;
        secureV3Api = null;
        tunerApi = null;
        commerceCaptureApi = null;
        searchApi = null;
        logglyApi = null;
        geoApi = null;

        secureApiFEC = null;
        tunerApiFEC = null;
        searchApiFEC = null;
        shoppingApiFEC = null;
    }


    /**
     * Compresses request bodies so that the server receives them gzip-encoded with an exact
     * Content-Length.
     */
    private static class GzipRequestInterceptor implements Interceptor {
        GzipRequestInterceptor() {
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            // Requests with no body, or with an encoding already set, are passed through untouched
            // so they are never compressed twice.
            if (originalRequest.body() == null
                    || originalRequest.header("Content-Encoding") != null) {
                return chain.proceed(originalRequest);
            }

            // header() replaces any existing value. The body is gzipped first and then buffered so
            // its compressed size is known.
            Request gzippedRequest = originalRequest.newBuilder()
                    .header("Content-Encoding", "gzip")
                    .method(originalRequest.method(), forceContentLength(gzip(originalRequest.body())))
                    .build();
            return chain.proceed(gzippedRequest);
        }

        /**
         * Writes the whole compressed body into memory once. For example, a 1,000-byte JSON body
         * that compresses to 300 bytes is sent with Content-Length 300.
         */
        private RequestBody forceContentLength(final RequestBody requestBody) throws IOException {
            final Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return requestBody.contentType();
                }

                @Override
                public long contentLength() {
                    return buffer.size();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    // snapshot() copies the bytes without consuming the buffer, so the body can be
                    // written again on a retry.
                    sink.write(buffer.snapshot());
                }
            };
        }

        /**
         * Streams the original body through gzip; its length cannot be known until it has been
         * written.
         */
        private RequestBody gzip(final RequestBody body) {
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    // Here the sink is the in-memory Buffer from forceContentLength, and close()
                    // is needed to write the gzip trailer.
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                    body.writeTo(gzipSink);
                    gzipSink.close();
                }

                @Override
                public long contentLength() {
                    return -1; // We don't know the compressed length in advance!
                }
            };
        }
    }

}
