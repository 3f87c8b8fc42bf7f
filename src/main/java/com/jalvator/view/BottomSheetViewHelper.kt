/*
 * Wires a search tray bottom sheet to a backdrop view behind it. While the sheet slides, the
 * backdrop is tinted with an alpha that follows the slide offset. On each state change the helper
 * records tracking, posts a state-changed event on the bus, and shows or hides the backdrop.
 * setupBottomSheetCallBack must be called with the behavior for that wiring to exist, while
 * toggleBottomSheetState and setBottomSheetState drive the sheet from code. setBottomSheetState
 * also applies full dimming and visibility directly rather than waiting for the callback, and a
 * null behavior or view simply skips the missing part.
 */
package com.jalvator.view

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.core.content.ContextCompat
import android.view.View
import com.jalvator.presenter.BottomSheetSearchTrayStateChangedEvent
import com.jalvator.usc.R
import com.jalvator.util.ColorUtils
import com.jalvator.util.RxEventBus
import com.jalvator.util.TrackingHelper
import com.jalvator.util.ViewUtils
import com.jalvator.widget.SearchTrayBottomSheet
import com.github.ksoichiro.android.observablescrollview.ScrollUtils

object BottomSheetViewHelper {

    /**
     * Upper bound for the backdrop alpha: the slide offset is clamped into 0..0.3, and a fully
     * expanded sheet uses exactly this value.
     */
    private const val BACKGROUND_DIMMING_TRANSPARENCY = 0.3f

    fun setupBottomSheetCallBack(context: Context, behavior: BottomSheetBehavior<SearchTrayBottomSheet>?, view: View?, pointOfOrigin: String?) {
        behavior?.setBottomSheetCallback(object: BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The backdrop takes clicks only while the sheet is expanded or half expanded, and
                // is not clickable while dragging, settling or collapsed.
                view?.isClickable = newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_HALF_EXPANDED
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    TrackingHelper.getInstance().trackVisitSearchTray(pointOfOrigin)
                    updateBackgroundColor(context, view)
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    TrackingHelper.getInstance().trackCloseSearchTray()
                }

                // The event is posted on every state change, including dragging and settling,
                // after tracking and before the backdrop visibility is updated.
                RxEventBus.post(BottomSheetSearchTrayStateChangedEvent())
                updateViewForState(view, behavior)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Clamps the offset, so 0.1 gives alpha 0.1, both 0.5 and 1.0 give 0.3, and a
                // negative offset gives 0.
                val transparency = ScrollUtils.getFloat(slideOffset, 0f, BACKGROUND_DIMMING_TRANSPARENCY)
                updateBackgroundColor(context, view, transparency)
            }
        })
    }

    /**
     * Controls the color of the [View] that is behind the [BottomSheetBehavior]
     * @param view the [View] background whose color we are altering
     * @param transparency alpha applied to the background color
     */
    private fun updateBackgroundColor(context: Context, view: View?, transparency: Float = BACKGROUND_DIMMING_TRANSPARENCY) {
        view?.setBackgroundColor(ColorUtils.getColorWithAlpha(transparency, ContextCompat.getColor(context, R.color.rakuten_black)))
    }

    private fun updateViewForState(view: View?, behavior: BottomSheetBehavior<SearchTrayBottomSheet>?) {
        // A null behavior counts as collapsed, so the backdrop is hidden.
        val isExpanded = isExpandedState(behavior?.state ?: BottomSheetBehavior.STATE_COLLAPSED)
        ViewUtils.setVisible(view, isExpanded)
    }

    /**
     * Dragging and settling count as expanded, so the backdrop stays shown while the sheet moves,
     * even on its way down; only collapsed and hidden return false.
     */
    private fun isExpandedState(@BottomSheetBehavior.State state: Int): Boolean {
        return state == BottomSheetBehavior.STATE_DRAGGING ||
                state == BottomSheetBehavior.STATE_SETTLING ||
                state == BottomSheetBehavior.STATE_EXPANDED ||
                state == BottomSheetBehavior.STATE_HALF_EXPANDED
    }

    /**
     * Flips only between expanded and collapsed, leaving half expanded, hidden, dragging or
     * settling sheets as they are.
     */
    fun toggleBottomSheetState(behavior: BottomSheetBehavior<SearchTrayBottomSheet>?) {
        if (behavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        } else if (behavior?.state == BottomSheetBehavior.STATE_COLLAPSED) {
            behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    fun setBottomSheetState(context: Context, behavior: BottomSheetBehavior<SearchTrayBottomSheet>?, view: View?, @BottomSheetBehavior.State state: Int?) {
        // A null state opens the sheet fully, and the backdrop then gets full dimming whatever
        // state was chosen.
        behavior?.state = state ?: BottomSheetBehavior.STATE_EXPANDED
        updateBackgroundColor(context, view)
        updateViewForState(view, behavior)
    }
}
