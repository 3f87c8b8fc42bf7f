/*
 * Applies the given appearance to the host activity's toolbar on each resume and resets it to a
 * default ToolbarAppearance on stop. It does nothing when the activity is not a ToolbarHost or has
 * no toolbar.
 */
package com.jalvator.feature.feed.core.view.topbar

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import appbar.TopBarHolder
import toolbarhost.ToolbarHost
import toolbarstyle.applyAppearance

class SetToolbarAppearanceLifecycleObserver(
    private val coordinator: TopBarHolder,
    private val context: Context,
    private val appearance: ToolbarAppearance
) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        (coordinator.fragment.activity as? ToolbarHost)?.toolbar?.applyAppearance(context, appearance)
    }

    /**
     * The reset uses ToolbarAppearance's tenant-based defaults, and onPause leaves the custom look
     * in place until onStop.
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        (coordinator.fragment.activity as? ToolbarHost)?.toolbar?.applyAppearance(context, ToolbarAppearance())
    }
}
