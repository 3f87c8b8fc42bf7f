/*
 * Builds and keeps one OkHttpClient for API calls, with a disk response cache, a shared cookie
 * store and two request interceptors. getOkHttpClient creates the client lazily and then appends
 * the signing interceptor, so signing always runs after the header interceptor added in
 * createOkHttpClient. clearCache drops the client, deletes the cached responses, releases Picasso
 * via PicassoHelper and discards the cookie store, so the next getOkHttpClient call starts fresh.
 */
package com.jalvator.api;

import android.text.TextUtils;
import android.util.Base64;

import com.jalvator.JalvatorApp;
import com.jalvator.util.PicassoHelper;
import com.jalvator.util.SecurityHelper;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.ConnectionSpec;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import timber.log.Timber;

/**
 * Static class that creates and manages the shared {@link OkHttpClient}.
 */
public final class JalvatorApis {
	private final static String SECURE_HEADER = "X-Eb-Key";
	private final static String TIMESTAMP_HEADER = "X-Eb-TSync";
	/**
	 * 10 * 1024 * 1024 = 10,485,760 bytes of disk cache.
	 */
	private static final int HTTP_RESPONSE_CACHE_MAX_SIZE = 10 * 1024 * 1024;

	private static OkHttpClient okHttpClient;
	private static Cache responseCache;
	private static CookieManager cookieManager;

	private JalvatorApis() {
		// JalvatorApis should not be instantiated
	}

	/**
	 * Returns the same instance until clearCache nulls it. The next call then rebuilds the client
	 * and a new Cache over the same directory.
	 */
	public static OkHttpClient getOkHttpClient() {
		if (okHttpClient == null) {
			okHttpClient = createOkHttpClient();
			// Added here rather than in createOkHttpClient so the signer is the last application
			// interceptor and sees Accept and User-Agent already set.
			addSecureHeaders(okHttpClient);
		}

		return okHttpClient;
	}

	private static OkHttpClient createOkHttpClient() {
		List<ConnectionSpec> connectionSpecs = new ArrayList<>();
		connectionSpecs.add(ConnectionSpec.MODERN_TLS);
		// MODERN_TLS plus CLEARTEXT lets the client reach both https and plain http URLs.
		connectionSpecs.add(ConnectionSpec.CLEARTEXT);

		OkHttpClient client = new OkHttpClient();
		client.setCookieHandler(getCookieManager());
		client.setConnectionSpecs(connectionSpecs);

		// Add response cache
		File cacheDirectory = new File(JalvatorApp.getInstance().getCacheDir(), "http-cache");
		// Reassigned on every build, so clearApiCache deletes only the cache of the most recent
		// client.
		responseCache = new Cache(cacheDirectory, HTTP_RESPONSE_CACHE_MAX_SIZE);
		client.setCache(responseCache);

		// Add interceptor to add headers needed for all requests
		client.interceptors().add(new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {
				// removeHeader before addHeader leaves exactly one User-Agent, replacing any
				// earlier value.
				return chain.proceed(chain.request().newBuilder()
                        .addHeader("Accept", "application/json")
                        .removeHeader("User-Agent")
                        .addHeader("User-Agent", JalvatorUpdatedApis.getUserAgent())
                        .build());
			}
		});

		return client;
	}

	/**
	 * Lazily creates one CookieManager that accepts cookies from every host. It lives until
	 * clearCache nulls it.
	 */
	private static CookieManager getCookieManager() {
		if (cookieManager == null) {
			cookieManager = new CookieManager();
			cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
		}
		return cookieManager;
	}

	public static void clearCache() {
		clearApiCache();
		PicassoHelper.releasePicasso();
		cookieManager = null;
	}

	private static void clearApiCache() {
		// Nulling first means the next getOkHttpClient builds a new client even if the delete
		// below throws. An IOException is only logged.
		okHttpClient = null;

		try {
			if (responseCache != null) {
				responseCache.delete();
			}
		} catch (IOException e) {
			Timber.e(e.toString());
		}
	}

	/**
	 * Requests that already carry the signature header pass through unchanged, so they are never
	 * signed twice.
	 */
	private static void addSecureHeaders(OkHttpClient client) {
		client.interceptors().add(new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {
				Request original = chain.request();
				Headers headers = original.headers();

				// Only sign requests that do not carry the signature header yet
				if (headers.get(SECURE_HEADER) == null) {
					// The signature covers the method, the URL, the user agent and whether a
					// non-empty ebtoken header is present. The timestamp is whole seconds since
					// the epoch as decimal text, Base64-encoded without line breaks: 1234567 ms
					// gives 1234, then MTIzNA==.
					Request newRequest = original.newBuilder()
							.addHeader(SECURE_HEADER, SecurityHelper.signRequest(original.method(), original.url(), JalvatorUpdatedApis.getUserAgent(), !TextUtils.isEmpty(headers.get("ebtoken"))))
							.addHeader(TIMESTAMP_HEADER, Base64.encodeToString(Long.toString(System.currentTimeMillis() / 1000L).getBytes(), Base64.NO_WRAP))
							.build();

					return chain.proceed(newRequest);
				} else {
					return chain.proceed(original);
				}
			}
		});
	}
}
