/*
 * Turns a targeted cash back click into the event built by the store model and posts it on
 * RxEventBus. The event is built from the view's context and tracking data carrying the
 * targeted-cash-back source; no conversion logging happens here.
 */
package com.jalvator.feature.pushNotification

import android.view.View
import com.jalvator.R
import com.jalvator.analytics.feed.TrackingData
import com.jalvator.data.StoreModel
import com.valvilio.corebase.utils.RxEventBus

class TargetedCashBackClickListener(private val store: StoreModel) : AppboyInAppMessagingHelper.AppboyOnClickListener {
    override fun onClick(view: View) {
        RxEventBus.post(
            store.createEvent(
                view.context,
                TrackingData(
                    0,
                    R.string.tracking_event_source_value_inapp_notification_targeted_cash_back,
                    23390L
                )
            )
        )
    }
}
