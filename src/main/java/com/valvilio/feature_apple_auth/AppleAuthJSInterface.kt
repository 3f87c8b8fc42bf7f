/*
 * Receives Apple sign-in results from WebView JavaScript as JSON strings, parses them with Gson
 * into AppleMember or AppleAuthErrorResponse, and hands them to the injected AppleAuth. The Dagger
 * component injects appleAuth in init, so it is set before any bridge call.
 */
package com.valvilio.feature_apple_auth

import android.content.Context
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.valvilio.feature_apple_auth.di.components.DaggerAppleAuthComponent
import com.valvilio.feature_apple_auth.models.responses.apple.AppleAuthErrorResponse
import com.valvilio.feature_apple_auth.models.responses.apple.AppleMember
import javax.inject.Inject
import timber.log.Timber

class AppleAuthJSInterface(context: Context) {

    val gson: Gson
    @Inject
    lateinit var appleAuth: AppleAuth

    init {
        val appleAuthComponent = DaggerAppleAuthComponent.create()
        appleAuthComponent.inject(this)
        gson = Gson()
    }

    @JavascriptInterface
    fun appleAuthSuccess(response: String) {
        // A blank payload returns early, so neither callback nor event follows.
        if (response.isBlank()) return
        // The success payload carries the authorization code and id token, so it is not logged
        Timber.tag("apple-sign-in").d("response received on thread: %s", Thread.currentThread())
        // Malformed JSON throws a JsonSyntaxException from fromJson before onSuccess runs.
        appleAuth.onSuccess(gson.fromJson(response, AppleMember::class.java))
    }

    @JavascriptInterface
    fun appleAuthFailed(response: String) {
        if (response.isBlank()) return
        Timber.tag("apple-sign-in").d("response: %s on thread: %s", response, Thread.currentThread())
        appleAuth.onFailure(gson.fromJson(response, AppleAuthErrorResponse::class.java))
    }
}
