/*
 * Forwards fragment lifecycle events to lambdas a caller can set, so that code can react when any
 * fragment starts or its view is destroyed.
 */
package com.jalvator.feature.amex

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import javax.inject.Inject

class AmexSnackbarFragmentCallbackListener @Inject constructor() : FragmentManager.FragmentLifecycleCallbacks() {

    var fragmentViewDestroyedCallback: ((FragmentManager, Fragment) -> Unit)? = null
    var fragmentStartedCallback: ((FragmentManager, Fragment) -> Unit)? = null

    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
        // Runs before the superclass handler and does nothing while this callback is null.
        fragmentViewDestroyedCallback?.invoke(fm, f)
        super.onFragmentViewDestroyed(fm, f)
    }

    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
        super.onFragmentStarted(fm, f)
        // Runs after the superclass handler, which is the reverse of the view-destroyed order.
        fragmentStartedCallback?.invoke(fm, f)
    }
}
