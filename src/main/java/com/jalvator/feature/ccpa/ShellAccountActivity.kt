/*
 * Shows a full-screen web page for shell accounts and closes itself once a user signs in. onCreate
 * builds the shell-page URL from CCPA feature config, wraps it with MobileWebHelper and stores it
 * in the intent before the base web activity is created. The toolbar is hidden, and the margins of
 * the web view's container are cleared on each resume. launchShellAccount starts the screen as a
 * fresh task, and pressing back leaves the whole task instead of navigating within it.
 */
package com.jalvator.feature.ccpa

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.jalvator.JalvatorApp
import com.jalvator.R
import com.jalvator.activity.WebviewActivity
import com.jalvator.data.UserAccount
import com.jalvator.util.MobileWebHelper
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.utils.RxEventBus

class ShellAccountActivity : WebviewActivity() {

    private val webView by lazy {
        findViewById<View>(R.id.webView)
    }

    private val toolbar by lazy {
        findViewById<View>(R.id.toolbar)
    }

    override fun subscribeToEvents() {
        super.subscribeToEvents()

        compositeSubscription?.addAll(
            RxEventBus.toObservable().subscribe {
                // Only sign-in events finish the screen, and every other bus event is ignored.
                if (it is UserAccountSignInEvent) {
                    finish()
                }
            }
        )
    }

    /**
     * Back closes this activity and those below it with the same affinity, rather than returning
     * to an earlier screen.
     */
    override fun onBackPressed() {
        finishAffinity()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Written before super.onCreate, so the url extra is already on the intent while the base
        // class is created.
        intent.putExtra(
            "url",
            MobileWebHelper.getWrappedUrl(
                CCPAFeatureConfig.getShellPageQueryParams().let {
                    // Params a=1 give base/shell-page.htm?a=1, while blank params give
                    // base/shell-page.htm with no question mark.
                    if (it.isNotBlank()) {
                        "${CCPAFeatureConfig.getFeatureBaseUrl(
                            FeatureConfig.BaseUrlTag.CORE_RAKUTEN_BASE_URL
                        )}/shell-page.htm?$it"
                    } else {
                        "${CCPAFeatureConfig.getFeatureBaseUrl(
                            FeatureConfig.BaseUrlTag.CORE_RAKUTEN_BASE_URL
                        )}/shell-page.htm"
                    }
                },
                null, true, true, true
            )
        )
        // Sets the push-up enter animation used as this activity opens.
        overridePendingTransition(
            R.anim.push_up_in,
            R.anim.push_down_out
        )
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        (webView?.parent as? FrameLayout)?.layoutParams?.let {
            // Margins are reset only when the parent is a FrameLayout holding FrameLayout params;
            // otherwise nothing changes.
            if (it is FrameLayout.LayoutParams) {
                it.setMargins(0, 0, 0, 0)
            }
        }
    }

    override fun setupToolbar() {
        toolbar?.visibility = View.GONE
    }

    companion object {
        @JvmStatic
        fun launchShellAccount() {
            // Nothing starts when the feature is disabled or the current account is not a shell
            // account.
            if (!CCPAFeatureConfig.isShellAccountDisabled) {
                val ua = UserAccount.getInstance()
                if (ua.isShellAccount) {
                    JalvatorApp.getAppContext().let {
                        // Launched from the application context, so NEW_TASK is required, and
                        // CLEAR_TASK removes any activities already in that task first.
                        it.startActivity(
                            Intent(it, ShellAccountActivity::class.java)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("EXTRA_ENABLE_DEEPLINKS", true)
                        )
                    }
                }
            }
        }
    }
}
