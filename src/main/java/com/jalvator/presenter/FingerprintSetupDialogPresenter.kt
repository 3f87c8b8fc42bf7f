/*
 * Reacts to the fingerprint setup dialog's positive button by checking fingerprint support on the
 * device through FingerprintManagerCompat. When the device has hardware and at least one
 * fingerprint enrolled, it posts a LaunchFragmentEvent on RxEventBus for
 * FingerprintDialogFragment, carrying the model's email and password in a Bundle. Otherwise it
 * shows a short toast. The click subscription joins the inherited subscriptions set next to
 * whatever the base dialog presenter registers.
 */
package com.jalvator.presenter

import android.os.Bundle
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import android.widget.Toast
import com.jalvator.event.LaunchFragmentEvent
import com.jalvator.fragment.FingerprintDialogFragment
import com.jalvator.model.FingerprintSetupDialogModel
import com.jalvator.util.RxEventBus
import com.jalvator.view.FingerprintSetupDialogView
import com.jalvator.view.FingerprintSetupPositiveButtonClickedEvent

/**
 * Presenter for the fingerprint setup dialog
 */
class FingerprintSetupDialogPresenter(private val model: FingerprintSetupDialogModel, private val view: FingerprintSetupDialogView) : BaseDialogPresenter(model, view) {

    override fun subscribeToEvents() {
        // Called first so the base dialog presenter's own event handling stays in place alongside
        // the click handling added below.
        super.subscribeToEvents()

        subscriptions.add(RxEventBus.observe()
                .subscribe({ event ->
                    if (event is FingerprintSetupPositiveButtonClickedEvent) {
                        launchFingerprintSetup()
                    }
                }))
    }

    /**
     * Launches the fingerprint setup [com.jalvator.fragment.FingerprintDialogFragment]
     * if fingerprint authentication is supported on this device, otherwise shows a toast
     */
    private fun launchFingerprintSetup() {
        // With no dialog or no context, nothing happens at all, not even the toast.
        val context = view.getDialog()?.context
        context?.let {
            val fingerprintManagerCompat = FingerprintManagerCompat.from(it)
            // Both conditions must hold; a device with a sensor but no enrolled fingerprint gets
            // the toast.
            if (fingerprintManagerCompat.isHardwareDetected() && fingerprintManagerCompat.hasEnrolledFingerprints()) {
                val bundle = Bundle()
                bundle.putString("EXTRA_EMAIL", model.email)
                bundle.putString("EXTRA_PASSWORD", model.password)
                RxEventBus.post(LaunchFragmentEvent(FingerprintDialogFragment.newInstance().javaClass, bundle, 0))
            } else {
                Toast.makeText(it, "Fingerprint authentication is not supported.", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
