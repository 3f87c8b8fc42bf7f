package com.jalvator.view

import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment

@StabilityInferred(parameters = 1)
class AppleAuthView(fragment: Fragment?, initialState: Bundle?) : BaseView(fragment, initialState) {
    /**
     * No views are bound here, so this view adds nothing beyond BaseView.
     */
    override fun onBind() {}

    /** Opens Apple's sign-in page; its answer comes back to the activity under request code 5001. */
    fun startAppleSignIn() {
        val activity = getActivity() ?: return
        activity.startActivityForResult(Intent().setClassName(activity, "com.jalvator.activity.AppleAuthWebviewActivity"), 5001)
    }
}
