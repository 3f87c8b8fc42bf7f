/*
 * Shows the Apple sign-in page in a WebView. start launches the activity for a result with the url
 * and title extras. Each onStart attaches an AppleAuthJSInterface under the name
 * "AppleAuthJSInterface", so the page can call into the app. An AppleAuthSuccess or AppleAuthFail
 * event on RxEventBus closes the activity.
 */
package com.jalvator.feature.auth.socialAuth.apple

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import com.jalvator.R
import com.jalvator.activity.WebviewActivity
import com.jalvator.feature.purchase.browser.config.RewardsBrowserFeatureConfig
import com.valvilio.corebase.utils.RxEventBus
import com.valvilio.feature_apple_auth.AppleAuthFail
import com.valvilio.feature_apple_auth.AppleAuthSuccess
import com.valvilio.rewardsbrowser.helpcenter.HelpCenterBrowserFragment

class AppleAuthWebviewActivity : WebviewActivity() {

    override fun subscribeEvents() {
        super.subscribeEvents()
        // An Apple auth answer on RxEventBus closes this activity; other events leave it open.
        compositeSubscription?.addAll(
            RxEventBus.toObservable().subscribe { if (it is AppleAuthSuccess || it is AppleAuthFail) closeIfOpen() }
        )
    }

    companion object {
        const val DEFAULT_VALUE = 0
        fun start(activity: Activity, url: String?, title: String?) {
            val intent = Intent(activity, AppleAuthWebviewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            // The launching activity gets the result back under request code 5001.
            activity.startActivityForResult(intent, 5001)
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
        }

    }

    override fun onStart() {
        super.onStart()
        // With the rewards browser on, the interface goes onto the WebView of the fragment in
        // R.id.container. If that fragment is not a HelpCenterBrowserFragment, onStart returns
        // without adding it, and JavaScript is not enabled here.
        if (RewardsBrowserFeatureConfig.isRewardsBrowserEnabled()) {
            (supportFragmentManager.findFragmentById(R.id.container) as? HelpCenterBrowserFragment)?.let {
                it.getWebView().addJavascriptInterface(
                    AppleAuthJSInterface(this),
                    "AppleAuthJSInterface"
                )
            } ?: return
        } else {
            val webView: WebView = findViewById(R.id.webView)
            // JavaScript must be on for the page to reach the interface added next.
            webView.settings.javaScriptEnabled = true
            webView.addJavascriptInterface(AppleAuthJSInterface(this), "AppleAuthJSInterface")
        }
    }


}
