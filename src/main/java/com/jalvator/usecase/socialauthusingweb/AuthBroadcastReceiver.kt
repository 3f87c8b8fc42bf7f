/*
 * Receives the result of web-based social authentication and either reports a microsite error or
 * opens the returned link as a deep link.
 */
package com.jalvator.usecase.socialauthusingweb

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalvator.R
import com.jalvator.feature.auth.AuthFeatureConfig
import com.jalvator.feature.auth.WebAuthFeatureConfig
import com.jalvator.util.DeepLinkingHelper
import timber.log.Timber

class AuthBroadcastReceiver: BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {

        // Only a microsite_error extra that is true selects the error path; a null intent or a
        // missing extra falls through to deep linking.
        if (intent != null && intent.getBooleanExtra("microsite_error", false)) {
            val isSignUP = intent.getBooleanExtra("signUp", false)
            val authMode = AuthFeatureConfig.getAuthMode(intent)
            val message = intent.getStringExtra("message")
            // Missing extras fall back to defaults: signUp becomes false, error_code 0 and message
            // null.
            val errorCode = intent.getIntExtra("error_code", 0)

            WebAuthFeatureConfig.onError(errorCode, authMode, message, isSignUP)
        } else {
            // With a null intent or no link extra the URL is null and is still passed on.
            val weburl = intent?.getStringExtra("link")

            Timber.d("WebViewFullScreenPresenter Deeplink: %s", weburl)
            // Without a context nothing is launched.
            if (context != null) {
                val deeplinkIntent = DeepLinkingHelper.createDeepLinkIntent(
                    context,
                    weburl,
                    true,
                    R.string.tracking_event_source_value_url_deeplinking,
                    22595L
                )
                deeplinkIntent.putExtra("EXTRA_ENABLE_LOCAL_STORAGE", true)
                // CLEAR_TOP reuses an existing instance of the target activity, finishing the
                // activities above it.
                deeplinkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                context.startActivity(deeplinkIntent)
            }
        }
    }
}
