/*
 * Debounces text edits: each change cancels the posted callback and posts a new one carrying the
 * latest text, while a one-shot detach hook, armed on attach, clears both.
 */
package com.jalvator.feature.feed.view.extentions

import android.text.Editable
import android.widget.TextView
import androidx.core.view.doOnAttach
import androidx.core.view.doOnDetach
import androidx.core.widget.doAfterTextChanged

// Reports text changes after the given delay; a newer change replaces the pending callback.
fun TextView.doAfterTextChangedWithPostDelayed(delayMillis: Long, action: (Editable?) -> Unit) {
    var pending: Runnable? = null
    val watcher = doAfterTextChanged { text ->
        pending?.let { removeCallbacks(it) }
        pending = Runnable { action(text) }.also { postDelayed(it, delayMillis) }
    }
    doOnAttach {
        // Registered inside doOnAttach so it waits for a real detach; a view that never attaches
        // keeps its watcher.
        doOnDetach {
            pending?.let { removeCallbacks(it) }
            removeTextChangedListener(watcher)
        }
    }
}
