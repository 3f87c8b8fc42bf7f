/*
 * Shows a notification snackbar as each fragment starts and dismisses it when any fragment stops.
 * One snackbar manager per listener serves every fragment the listener observes.
 */
package com.jalvator.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.jalvator.feature.amex.AmexNotificationBannerSnackbarManager

class RakutenFragmentLifecycleCallbackListener : FragmentManager.FragmentLifecycleCallbacks() {
    private val snackbarManager = AmexNotificationBannerSnackbarManager()

    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
        snackbarManager.displaySnackbar(f)
        super.onFragmentStarted(fm, f)
    }

    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
        snackbarManager.dismissSnackbar()
        super.onFragmentStopped(fm, f)
    }
}
