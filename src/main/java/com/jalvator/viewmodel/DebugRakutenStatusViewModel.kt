/*
 * Stores a chosen integer status and, on apply, saves it through SharedPreferencesHelper, passes
 * it to DisplayStateManager, then emits true on statusAction; enabled decides whether stored flags
 * are reset first.
 */
package com.jalvator.viewmodel

import androidx.databinding.ObservableBoolean
import com.jalvator.rx.StickyAction
import com.jalvator.util.SharedPreferencesHelper
import com.jalvator.util.managers.DisplayStateManager

class DebugRakutenStatusViewModel {

    val enabled = ObservableBoolean()
    val statusAction = StickyAction<Boolean>()
    /**
     * Stays 0 until setStatus is called, so apply before any setStatus stores 0.
     */
    private var status = 0

    fun setStatus(status: Int) {
        this.status = status
    }

    fun apply() {
        if (enabled.get()) {
            SharedPreferencesHelper.resetRakutenStatusFlags()
        }
        SharedPreferencesHelper.setRakutenStatus(status)
        DisplayStateManager.setDisplayState(status)
        statusAction.emit(true)
    }
}
