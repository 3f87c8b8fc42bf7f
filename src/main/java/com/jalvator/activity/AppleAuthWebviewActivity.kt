/*
 * Opens a web page for Apple sign-in on top of WebviewActivity and returns the outcome to the
 * calling activity. start launches it for a result, passing the url and title as extras. onStart
 * then attaches an AppleAuthJSInterface bound to this activity to whichever WebView is in use.
 * When the page's outcome arrives as an event on RxEventBus, subscribeToEvents sets the result and
 * closes the screen.
 */
package com.jalvator.activity

import android.content.Intent
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity

import com.jalvator.R
import com.jalvator.feature.purchase.browser.config.RewardsBrowserFeatureConfig
import com.valvilio.corebase.utils.RxEventBus
import com.valvilio.feature_apple_auth.AppleAuthFail
import com.valvilio.feature_apple_auth.AppleAuthJSInterface
import com.valvilio.feature_apple_auth.AppleAuthSuccess
import com.valvilio.rewardsbrowser.helpcenter.HelpCenterBrowserFragment

class AppleAuthWebviewActivity : WebviewActivity() {

    companion object {
        @JvmStatic
        fun start(activity: AppCompatActivity, url: String?, title: String?) {
            val intent = Intent(activity, AppleAuthWebviewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            // The caller must match request code 5001 in onActivityResult; it gets RESULT_OK with
            // "key_apple_member" on success, or code 2000 on failure.
            activity.startActivityForResult(intent, 5001)
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
        }
    }

    override fun subscribeToEvents() {
        super.subscribeToEvents()
        // An Apple auth event on RxEventBus finishes this screen; the page's answer goes back to the caller.
        compositeSubscription?.addAll(
            RxEventBus.toObservable().subscribe { event ->
                when (event) {
                    is AppleAuthSuccess -> setResult(RESULT_OK, Intent().putExtra("key_apple_member", event.member))
                    is AppleAuthFail -> setResult(2000)
                    else -> return@subscribe
                }
                finish()
            }
        )
    }

    override fun onStart() {
        super.onStart()
        // The feature flag decides which WebView gets the interface: the one inside the fragment
        // in R.id.container, or the layout's own webView.
        if (RewardsBrowserFeatureConfig.isRewardsBrowserEnabled()) {
            val browserFragment =
                supportFragmentManager.findFragmentById(R.id.container) as? HelpCenterBrowserFragment
            // If the container holds no HelpCenterBrowserFragment, the as? cast yields null and no
            // interface is attached.
            browserFragment?.webView?.addJavascriptInterface(AppleAuthJSInterface(this), "AppleAuthJSInterface")
        } else {
            findViewById<WebView>(R.id.webView)?.apply {
                // The page can call the interface only with JavaScript enabled, so it is turned on
                // before the interface is added.
                settings.javaScriptEnabled = true
                addJavascriptInterface(AppleAuthJSInterface(this@AppleAuthWebviewActivity), "AppleAuthJSInterface")
            }
        }
    }

}
