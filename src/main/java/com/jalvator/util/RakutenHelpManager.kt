/*
 * Opens the help page in a WebViewFragment by posting a LaunchFragmentEvent, or builds the same
 * event for the caller to post. Both use JalvatorHelpManager's rebrand help URL, passed through
 * MobileWebHelper, and the same title string.
 */
package com.jalvator.util

import android.os.Bundle
import com.jalvator.R
import com.jalvator.event.LaunchFragmentEvent
import com.jalvator.fragment.WebViewFragment
import java.util.HashMap

/**
 * Launches the help page in a web view.
 */
object RakutenHelpManager {

    fun openHelp() {
        val args = Bundle()
        val jalvatorHelpManager = JalvatorHelpManager.getInstance()
        args.putString("url", MobileWebHelper.getMobileWebUrl(jalvatorHelpManager.getRebrandHelpUrl()))
        args.putString("title", StringHelper.getString(R.string.tint_title_send_backpack_feedback))
        val event = LaunchFragmentEvent(WebViewFragment::class.java, args, 0)
        event.setTransitionType(1)
        RxEventBus.post(event)
    }

    /**
     * Unlike openHelp, this adds a rakutenmode query parameter to the URL. It returns the event
     * instead of posting it, so the caller decides when the event fires.
     */
    fun createHelpEvent(): LaunchFragmentEvent {
        val args = Bundle()
        val extraParams = HashMap<String, String>()
        extraParams.put("rakutenmode", 1000.toString())
        val jalvatorHelpManager = JalvatorHelpManager.getInstance()
        args.putString("url", MobileWebHelper.getMobileWebUrlWithParams(jalvatorHelpManager.getRebrandHelpUrl(), extraParams, false, true))
        args.putString("title", StringHelper.getString(R.string.tint_title_send_backpack_feedback))

        val event = LaunchFragmentEvent(WebViewFragment::class.java, args, 0)
        event.setTransitionType(1)

        return event

    }
}
