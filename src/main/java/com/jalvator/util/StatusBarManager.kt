/*
 * Switches an activity's status bar, and the margins of a stub view, between edge-to-edge drawing
 * and the default layout. enableEdgeToEdge and restoreDefaultStatusBar branch on the API level. At
 * 35 and above they install StatusBarInsetsListener on the stub and may set margins from the root
 * window insets. From 30 to 34 they change the activity window, and below 30 they return false.
 * Both report success as a Boolean and log any exception, returning false for it.
 */
package com.jalvator.util

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.j
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.media3.exoplayer.source.g
import com.jalvator.R
import timber.log.Timber

/**
 * Utility class to manage status bar for edge-to-edge layouts.
 */
object StatusBarManager {

    @JvmStatic
    fun getStatusBarHeight(fragment: Fragment?): Int {
        // A null fragment, or one not attached to an activity, yields 0.
        val context = fragment?.activity ?: return 0
        // getIdentifier returns 0 when the framework dimension is not found, so only a positive id
        // is read.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            // The result is in pixels, already scaled for the display density.
            context.resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    /**
     * Enables edge-to-edge status bar.
     */
    @JvmStatic
    fun enableEdgeToEdge(activity: FragmentActivity?, statusBarStub: View): Boolean {
        return try {
            // On this branch the listener gets true here and false in restoreDefaultStatusBar.
            if (Build.VERSION.SDK_INT >= 35) {
                if (Build.VERSION.SDK_INT >= 35) {
                    ViewCompat.setOnApplyWindowInsetsListener(statusBarStub, StatusBarInsetsListener(true))
                }

                // Root insets are null while the stub is detached, and the bottom margin then
                // falls back to 0.
                val insets = ViewCompat.getRootWindowInsets(statusBarStub)
                val systemBarInsets = insets?.e(WindowInsetsCompat.Type.navigationBars())
                
                // The cast throws if the stub's parent uses plain LayoutParams, and the catch
                // below turns that into false.
                val layoutParams = statusBarStub.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.apply {
                    leftMargin = 0
                    topMargin = 0
                    rightMargin = 0
                    // The top margin stays 0 so content can sit under the status bar, while the
                    // bottom margin comes from the navigation bar inset.
                    bottomMargin = systemBarInsets?.bottom ?: 0
                }
                // Reassigning layoutParams makes the view request a layout with the new margins.
                statusBarStub.layoutParams = layoutParams
                true
            } else if (Build.VERSION.SDK_INT >= 30) {
                // A missing activity returns false directly rather than through the catch.
                val window = activity?.window ?: return false
                g.A(window)
                
                val insetsController = window.insetsController
                insetsController?.apply {
                    show(WindowInsets.Type.statusBars())
                    if (Build.VERSION.SDK_INT >= 31) {
                        g.B(this)
                    }
                    j.u(this)
                }
                
                // The statusBarColor setter is deprecated on newer API levels, hence the
                // suppression; transparent lets content behind the bar show through.
                @Suppress("DEPRECATION")
                window.statusBarColor = android.graphics.Color.TRANSPARENT
                
                ViewCompat.setOnApplyWindowInsetsListener(statusBarStub, androidx.media3.extractor.a_2(26))
                true
            } else false
        } catch (e: Exception) {
            Timber.e(e, "Failed to enable edge-to-edge mode")
            false
        }
    }

    /**
     * Restores default status bar state.
     */
    @JvmStatic
    fun restoreDefaultStatusBar(activity: FragmentActivity?, statusBarStub: View, isOverlayStatusBarNeeded: Boolean): Boolean {
        return try {
            if (Build.VERSION.SDK_INT >= 35) {
                if (Build.VERSION.SDK_INT >= 35) {
                    ViewCompat.setOnApplyWindowInsetsListener(statusBarStub, StatusBarInsetsListener(false))
                }
                
                // When an overlay is needed, the margins are left unchanged and only the listener
                // is replaced.
                if (!isOverlayStatusBarNeeded) {
                    val insets = ViewCompat.getRootWindowInsets(statusBarStub)
                    // The two type flags are OR-ed into one mask, so a single lookup covers both
                    // bars.
                    val systemBarInsets = insets?.e(
                        WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars()
                    )
                    val layoutParams = statusBarStub.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.apply {
                        topMargin = systemBarInsets?.top ?: 0
                        leftMargin = 0
                        rightMargin = 0
                        bottomMargin = systemBarInsets?.bottom ?: 0
                    }
                    statusBarStub.layoutParams = layoutParams
                }
                true
            } else if (Build.VERSION.SDK_INT >= 30) {
                val window = activity?.window ?: return false
                
                val color = com.valvilio.rewards.uikit.designtoken.DesignTokenHelper.getColor(activity, R.color.rakuten_status_bar)
                @Suppress("DEPRECATION")
                window.statusBarColor = color
                
                // With decor fitting restored, the framework pads content for the system bars,
                // which is why the stub's margins are all reset to 0.
                WindowCompat.setDecorFitsSystemWindows(window, true)
                
                (statusBarStub.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = 0
                    leftMargin = 0
                    rightMargin = 0
                    bottomMargin = 0
                    statusBarStub.layoutParams = this
                }
                
                // Removing the listener stops later inset dispatches from changing the stub's
                // margins again.
                ViewCompat.setOnApplyWindowInsetsListener(statusBarStub, null)
                true
            } else false
        } catch (e: Exception) {
            Timber.e(e, "Failed to restore default status bar")
            false
        }
    }
}
