package com.jalvator.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.jalvator.R
import com.valvilio.corebase.utils.RxEventBus

/**
 * Display a message for EEA users to take an action by selecting either the positive or the
 * negative button.
 **/
class EEASelfCertificationDialogFragment : JalvatorDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_dialog_eea_self_certification, container, false)
        val positiveButton: Button = view.findViewById<Button>(R.id.positiveButton)!!
        val negativeButton: Button = view.findViewById<Button>(R.id.negativeButton)!!
        dialog?.setCanceledOnTouchOutside(false)

        // Both buttons share one handler, which tells them apart by view id.
        positiveButton.setOnClickListener{v -> handleDialogButtonClick(v) }
        negativeButton.setOnClickListener{v -> handleDialogButtonClick(v) }

        return view
    }

    override fun isDismissibleOnTouchOutside(): Boolean {
        return false
    }

    /**
     * Handle positive, negative button click events
     */
    private fun handleDialogButtonClick(v: View?) {
        // Only the negative button posts LaunchBlockingFragmentEvent. Either button dismisses the
        // dialog afterwards.
        if (v?.id == R.id.negativeButton) {
            RxEventBus.post(LaunchBlockingFragmentEvent())
        }
        dismiss()
    }

    /**
     * Event posted to launch the blocking fragment.
     */
    class LaunchBlockingFragmentEvent

}
