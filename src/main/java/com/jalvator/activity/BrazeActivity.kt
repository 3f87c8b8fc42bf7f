/*
 * Runs Braze feed refreshes and in-app message registration for activities that extend it.
 * onCreate creates a Handler only when the Braze feature is supported. startBrazeRefresh and
 * stopBrazeRefresh start and cancel a self-reposting refresh loop on that handler. onResume and
 * onPause register and unregister this activity with the in-app message manager when the member
 * bonus feature is supported.
 */
package com.jalvator.activity

import android.os.Bundle
import android.os.Handler
import com.braze.Braze
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.jalvator.feature.pushNotification.BrazeFeatureConfig
import com.valvilio.corebase.utils.RxEventBus


abstract class BrazeActivity : SchedulingServicesActivity() {

    /**
     * Stays null when the feature is unsupported, which makes start and stop refresh no-ops;
     * onDestroy nulls it so a run still queued does not repost.
     */
    private var refreshHandler: Handler? = null

    // Refreshes the Braze feed and reschedules itself every minute while the handler is set.
    private val brazeRefreshRunnable = object : Runnable {
        override fun run() {
            if (BrazeFeatureConfig.instance.isFeatureSupported) {
                Braze.getInstance(this@BrazeActivity).requestFeedRefresh()
            }
            refreshHandler?.postDelayed(this, 60000L)
        }
    }

    override fun subscribeToEvents() {
        super.subscribeToEvents()
        compositeSubscription?.add(
            RxEventBus.toObservable().subscribe {
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        if (BrazeFeatureConfig.instance.isFeatureSupported) {
            refreshHandler = Handler()
        }
    }

    override fun onDestroy() {
        refreshHandler = null
        super.onDestroy()
    }


    override fun onPause() {
        super.onPause()
        if (BrazeFeatureConfig.memberBonusFeatureConfig.isFeatureSupported &&
            BrazeFeatureConfig.inAppMessageManagerListener?.displayed == true &&
            BrazeFeatureConfig.memberBonusFeatureConfig.isFeatureSupported
        ) {
            BrazeFeatureConfig.inAppMessageManagerListener?.displayed = false
        }
        // Undoes the registration made in onResume, so the manager holds this activity only while
        // it is resumed.
        if (BrazeFeatureConfig.memberBonusFeatureConfig.isFeatureSupported) {
            BrazeInAppMessageManager.getInstance().unregisterInAppMessageManager(this)
        }

    }

    override fun onResume() {
        super.onResume()
        if (BrazeFeatureConfig.memberBonusFeatureConfig.isFeatureSupported) {
            BrazeInAppMessageManager.getInstance().registerInAppMessageManager(this)
        }
    }

    final override fun startBrazeRefresh() {
        super.startBrazeRefresh()
        // post runs the first refresh at once; each run then schedules the next one.
        refreshHandler?.post(brazeRefreshRunnable)
    }

    final override fun stopBrazeRefresh() {
        super.stopBrazeRefresh()
        // Removing the queued runnable ends the loop, because each run continues it only by
        // posting itself again.
        refreshHandler?.removeCallbacks(brazeRefreshRunnable)
    }

}
