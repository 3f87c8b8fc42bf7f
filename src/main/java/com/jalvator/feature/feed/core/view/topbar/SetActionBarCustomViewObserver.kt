/*
 * On destroy, clears the action bar's custom view only when that view is tagged with the
 * TopBarHolder class, leaving other views in place.
 */
package com.jalvator.feature.feed.core.view.topbar

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import appbar.TopBarHolder

class SetActionBarCustomViewObserver(
    private val coordinator: TopBarHolder
) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        coordinator.actionBar()
            ?.takeIf { it.customView?.tag == TopBarHolder::class }
            ?.setCustomView(null)
    }
}
