package com.jalvator.feature.onboarding.incentiveService.progressiveRewards

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.jalvator.R

/**
 * Congratulates the member on their first cash back purchase (the rewards hub's first-time-buyer event); the
 * button closes it.
 */
class CongratsFTBDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.congrats_ftb_title)
            .setMessage(R.string.congrats_ftb_message)
            .setPositiveButton(R.string.congrats_ftb_button) { _, _ -> dismiss() }
            .create()
}
