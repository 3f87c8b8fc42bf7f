package com.valvilio.rewards.uikit.inappnotification

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Shows a notification view at the bottom of a screen's coordinator layout, like a snackbar that
 * stays until it is dismissed (or, with autoDismiss, until [AUTO_DISMISS_MS] passed).
 */
class RrukInAppNotificationLauncher private constructor(
    private val parent: ViewGroup,
    private val autoDismiss: Boolean,
    private val onDismissed: (() -> Unit)?
) {
    /** The container of the notification; its layout params are margin params. */
    val view: FrameLayout = FrameLayout(parent.context).apply {
        layoutParams = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { gravity = Gravity.BOTTOM }
    }

    private val autoDismissRunnable = Runnable { dismiss() }

    val isShown: Boolean
        get() = view.parent != null

    fun addChildView(child: View?) {
        child ?: return
        (child.parent as? ViewGroup)?.removeView(child)
        view.addView(child)
    }

    fun show() {
        if (!isShown) parent.addView(view)
        if (autoDismiss) view.postDelayed(autoDismissRunnable, AUTO_DISMISS_MS)
    }

    fun dismiss() {
        if (isShown) {
            view.removeCallbacks(autoDismissRunnable)
            parent.removeView(view)
            onDismissed?.invoke()
        }
    }

    companion object {
        const val AUTO_DISMISS_MS = 5000L

        @JvmStatic
        fun make(parent: ViewGroup, autoDismiss: Boolean, onDismissed: (() -> Unit)?): RrukInAppNotificationLauncher =
            RrukInAppNotificationLauncher(parent, autoDismiss, onDismissed)
    }
}
