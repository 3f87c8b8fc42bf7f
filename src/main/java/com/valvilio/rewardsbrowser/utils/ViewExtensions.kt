package com.valvilio.rewardsbrowser.utils

import android.view.View

/** Runs the block on the view's thread, after the callback that called it returns. */
fun View.launchOnView(block: () -> Unit) {
    post { block() }
}
