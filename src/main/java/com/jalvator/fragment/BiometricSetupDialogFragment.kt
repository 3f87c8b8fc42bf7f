/*
 * Shows a dialog that offers biometric setup. onActivityCreated pulls the email, password and
 * optional tracking data from the arguments and sends a SETUP_BIOMETRICS_AUTH event, then
 * createPresenter hands the email and password to a BiometricSetupDialogModel paired with its
 * view.
 */
package com.jalvator.fragment

import android.os.Bundle
import android.text.TextUtils
import com.jalvator.R
import com.jalvator.analytics.TrackingHelper
import com.jalvator.analytics.feed.TrackingData
import com.jalvator.model.BiometricSetupDialogModel
import com.jalvator.presenter.BaseDialogPresenter
import com.jalvator.presenter.BiometricSetupDialogPresenter
import com.jalvator.util.analytics.JalvatorEvent
import com.jalvator.view.BiometricSetupDialogView

class BiometricSetupDialogFragment : BaseDialogFragment() {

    private var email = ""

    private var password = ""

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_dialog_setup_biometric
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        val args = arguments
        // The fields are assigned before super.onActivityCreated, so a presenter the base class
        // creates during that call already sees them; a missing string becomes empty.
        email = args?.getString("EXTRA_EMAIL") ?: ""
        password = args?.getString("EXTRA_PASSWORD") ?: ""
        // Tracking data is optional, and when it is absent the event is sent with an empty
        // property map.
        val trackingData = args?.getSerializable("tracking_data") as TrackingData?
        TrackingHelper.trackEvent(JalvatorEvent.SETUP_BIOMETRICS_AUTH, HashMap<String, Any?>().apply {
            trackingData?.run {
                // The screen name is added only when it is non-empty, and the tracking data's own
                // properties are then merged into the same map.
                if (!TextUtils.isEmpty(getScreenNameText())) {
                    put(
                        TrackingHelper.getString(R.string.tracking_event_screen_name),
                        getScreenNameText()
                    )
                }
            }
            trackingData?.run { TrackingHelper.appendEventMap(properties, this@apply) }
        })
        super.onActivityCreated(savedInstanceState)
    }

    override fun createPresenter(): BaseDialogPresenter {
        return BiometricSetupDialogPresenter(
            BiometricSetupDialogModel(
                email,
                password
            ), BiometricSetupDialogView()
        )
    }

    /**
     * A tap outside the dialog may close it.
     */
    override fun isDismissibleOnTouchOutside(): Boolean {
        return true
    }
}
