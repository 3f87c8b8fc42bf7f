package com.jalvator.view

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment

@StabilityInferred(parameters = 1)
class AppleAuthView(fragment: Fragment?, initialState: Bundle?) : BaseView(fragment, initialState) {
    /**
     * No views are bound here, so this view adds nothing beyond BaseView.
     */
    override fun onBind() {}
}
