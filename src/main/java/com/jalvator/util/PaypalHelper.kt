/*
 * Builds the PayPal sign-in authorization URL, and tests URLs met during the PayPal flow for
 * checkout and consent-cancel pages.
 */
package com.jalvator.util

import android.text.TextUtils
import com.jalvator.R
import com.valvilio.corebase.utils.SecureUtils
import com.jalvator.api.EndpointManager
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

object PaypalHelper {

    /**
     * Picks a key by the current endpoint number. Endpoints outside 1 to 6 get null.
     */
    private fun getClientId(): String? {
        return when (EndpointManager.getInstance().currentEndpoint) {
            1, 4 -> SecureUtils.getKey("")
            2, 5, 6 -> SecureUtils.getKey("")
            3 -> SecureUtils.getKey("")
            else -> null
        }
    }

    /**
     * A non-empty URL saved in preferences replaces the built one entirely. Otherwise the query
     * carries the client id, response_type=code and the URL-encoded scope. Encoding turns spaces
     * into "+", so "openid profile" becomes "openid+profile". Last comes a redirect URI made of
     * the help base URL plus a string resource.
     */
    val authorizeUrl: String
        get() {
            var urlBuilder: StringBuilder? = null
            try {
                if (hasCustomAuthorizeUrl()) {
                    urlBuilder = StringBuilder(SharedPreferencesHelper.getPaypalAuthorizeUrl())
                } else {
                    urlBuilder = StringBuilder("https://www.paypal.com/signin/authorize")
                    urlBuilder.append("?client_id=").append(getClientId())
                    urlBuilder.append("&response_type=code")
                    urlBuilder.append("&scope=").append(URLEncoder.encode("openid profile email address phone https://uri.paypal.com/services/paypalattributes", "UTF-8"))
                    urlBuilder.append("&redirect_uri=").append(EndpointManager.getInstance().baseHelpUrl + StringHelper.getString(R.string.url_paypal_redirect))
                }
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            return urlBuilder.toString()
        }

    /**
     * The prefix is matched anywhere in the string, not only at its start, and null gives false.
     */
    fun isCheckoutUrl(url: String?): Boolean {
        return url?.contains("https://checkout.paypal.com") ?: false
    }

    fun isConsentCancelUrl(url: String?): Boolean {
        return url?.contains("https://www.paypal.com/signin/consent-cancel") ?: false
    }

    fun isPaypalEnabled(): Boolean {
        return SharedPreferencesHelper.isPaypalEnabled()
    }

    private fun hasCustomAuthorizeUrl(): Boolean {
        return !TextUtils.isEmpty(SharedPreferencesHelper.getPaypalAuthorizeUrl())
    }
}
