/*
 * View for the Apple auth fragment; onViewReady needs no setup, so it does nothing.
 */
package com.jalvator.feature.auth.socialAuth.apple

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.jalvator.view.BaseView

class AppleAuthView(fragment: Fragment, bundle: Bundle?) : BaseView(fragment, bundle) {
    override fun onViewReady() {
        //No-Op
    }
}
