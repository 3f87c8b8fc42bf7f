/*
 * Opens InStoreSecondaryFragment indirectly: it packs the dash-header, sort-option and source
 * settings into a Bundle, wraps it in a LaunchFragmentEvent with launch flag 1 and posts that
 * event on the RxEventBus.
 */
package com.jalvator.fragment.instore

import android.os.Bundle

import com.jalvator.event.LaunchFragmentEvent
import com.jalvator.util.RxEventBus

class InStoreSecondaryFragment : InStoreFragment() {

    companion object {
        fun launch(dashHeaders: Boolean, sortOptions: Boolean, source: Int) {
            val extras = Bundle().apply {
                putBoolean("EXTRA_SHOULD_SHOW_DASH_HEADERS", dashHeaders)
                putBoolean("EXTRA_SHOULD_SHOW_SORT_OPTIONS", sortOptions)
                putInt("source", source)
            }

            val launchFragmentEvent = LaunchFragmentEvent(InStoreSecondaryFragment::class.java, extras).apply {
                setLaunchFlag(1)
            }
            RxEventBus.post(launchFragmentEvent)
        }
    }
}
