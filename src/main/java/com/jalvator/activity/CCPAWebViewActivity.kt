/*
 * Shows a web page through WebviewActivity with enabled forced to true, and finishes on the first
 * event of any type posted to RxEventBus.
 */
package com.jalvator.activity

import com.valvilio.corebase.utils.RxEventBus

class CCPAWebViewActivity : WebviewActivity() {

    val _webViewTitle by lazy {
        intent.getStringExtra("title")
    }
    val _referrerActivityClassName by lazy {
        intent.getStringExtra("REFERRER_ACTIVITY_CLASS_NAME")
    }

    override val enabled: Boolean = true

    override fun subscribeToEvents() {
        super.subscribeToEvents()
        compositeSubscription?.addAll(
            RxEventBus.toObservable().subscribe { finish() }
        )
    }

}
