/*
 * Hosts a full-screen web page. On first creation it sets the full-screen layout and adds a
 * WebViewFullScreenFragment built from the intent's "url" extra and its transparent-status-bar
 * flag, which defaults to false. It also adds one more event-bus subscription to those of the
 * parent.
 */
package com.jalvator.activity

import android.os.Bundle
import androidx.fragment.app.FragmentTransaction
import com.jalvator.R
import com.jalvator.fragment.WebViewFullScreenFragment
import com.valvilio.corebase.utils.RxEventBus

class WebViewFullScreenActivity : WebviewActivity() {

    companion object {}

    override fun subscribeToEvents() {
        super.subscribeToEvents()
        // Every RxEventBus event goes to onEvent. With the safe call, subscribe is never reached
        // when compositeSubscription is null, so no subscription is made at all.
        compositeSubscription?.addAll(
            RxEventBus.toObservable()
                .subscribe { event ->
                    onEvent(
                        event
                    )
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview_full_screen)
        // Skipped on recreation because the fragment manager restores the fragment it already
        // holds, and adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            transaction.add(
                R.id.container, WebViewFullScreenFragment.newInstance(
                    intent.getStringExtra("url"),
                    intent.getBooleanExtra(
                        "SHOULD_SHOW_TRANSPARENT_STATUS_BAR",
                        false
                    )
                )
            )
            transaction.commit()
        }
    }
}
