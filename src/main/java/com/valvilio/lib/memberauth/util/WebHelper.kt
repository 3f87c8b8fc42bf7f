/*
 * Holds one shared cookie jar for OkHttp clients and reads the session identifier cookie for a
 * fixed service URL from it.
 */
package com.valvilio.lib.memberauth.util

import java.net.CookieManager
import java.net.CookiePolicy
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.JavaNetCookieJar
import timber.log.Timber

object WebHelper {

    val cookieJar: JavaNetCookieJar

    init {
        val cookieManager = CookieManager()
        // Accepting all cookies lets the jar store cookies from any server whose responses pass
        // through it.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL)
        cookieJar = JavaNetCookieJar(cookieManager)
    }

    fun getSessionId(): String {
        android.webkit.CookieManager.getInstance().setAcceptCookie(true)

        val url =
            "https://mobile.service.example/".toHttpUrlOrNull()

        url?.let {
            for (cookie in cookieJar.loadForRequest(it)) {
                Timber.i("*** Cookie Name: ${cookie.name}, Domain: ${cookie.domain}, Path:${cookie.path}")
                if (cookie.name == "JSESSIONID") {
                    return cookie.value
                }
            }
        }
        // Reached when the URL fails to parse or no JSESSIONID cookie is stored for it.
        return ""
    }

}
