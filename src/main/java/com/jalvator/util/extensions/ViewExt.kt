package com.jalvator.util.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.SystemClock
import android.view.View
import com.valvilio.corebase.utils.RxEventBus

/** The views' clicks go to the listener. */
fun View.OnClickListener.setClickListener(view: View?) {
    view?.setOnClickListener(this)
}

fun View?.setClickListener(listener: View.OnClickListener?) {
    this?.setOnClickListener(listener)
}

/**
 * A click on the view posts the event on the bus, as the screens' items do; a second click within
 * [intervalMillis] (a double tap) posts nothing.
 */
@JvmOverloads
fun setSafeClickListener(event: Any, view: View?, intervalMillis: Long = 600L) {
    var lastClick = 0L
    view?.setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClick == 0L || now - lastClick >= intervalMillis) {
            lastClick = now
            RxEventBus.post(event)
        }
    }
}

/** The activity this context belongs to, looking through its wrappers; null when there is none. */
fun Context.findActivity(): Activity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
