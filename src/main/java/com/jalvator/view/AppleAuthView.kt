package com.jalvator.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.jalvator.R
import com.jalvator.activity.AppleAuthWebviewActivity
import com.jalvator.feature.auth.socialAuth.apple.config.AppleAuthFeatureConfig

class AppleAuthView(fragment: Fragment?, initialState: Bundle?) : BaseView(fragment, initialState) {
    /**
     * No views are bound here, so this view adds nothing beyond BaseView.
     */
    override fun onBind() {}

    /** Opens Apple's sign-in page; its answer comes back to the activity under request code 5001. */
    fun startAppleSignIn() {
        val activity = getActivity() as? AppCompatActivity ?: return
        AppleAuthWebviewActivity.start(activity, AppleAuthFeatureConfig.getAuthUrl(), activity.getString(R.string.apple_sign_in_header))
    }
}
