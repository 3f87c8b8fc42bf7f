/*
 * Sets up the force password reset dialog after the base setup. It keeps the title, the
 * description and the two buttons in public fields and wires each button to a
 * ResetDialogClickListener: 20 for reset, 21 for cancel. The fields stay null until setupViews
 * runs while a dialog is present.
 */
package com.jalvator.view

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.jalvator.R
import com.jalvator.adapter.ResetDialogClickListener
import com.jalvator.widget.HollowTenantButton
import com.jalvator.widget.SolidTenantButton

class ForcePasswordResetDialogView : BaseDialogView<Dialog?>() {
    var titleTextView: TextView? = null
    var descriptionTextView: TextView? = null

    var passwordResetButton: SolidTenantButton? = null
    var cancelPasswordResetButton: HollowTenantButton? = null

    override fun setupViews() {
        super.setupViews()
        // hasDialog guards the !! dereference on the next line.
        if (hasDialog()) {
            val dialog = dialogReference!!.get() as Dialog

            dialog.findViewById<View>(R.id.forcePasswordResetLayout)
            titleTextView = dialog.findViewById<TextView>(R.id.titleTextView)
            descriptionTextView = dialog.findViewById<TextView>(R.id.descriptionTextView)

            // findViewById returns null for a missing id, so the safe calls skip the listener
            // instead of throwing.
            passwordResetButton = dialog.findViewById<SolidTenantButton>(R.id.passwordResetButton)
            passwordResetButton?.setOnClickListener(
                ResetDialogClickListener(20)
            )
            cancelPasswordResetButton =
                dialog.findViewById<HollowTenantButton>(R.id.cancelPasswordResetButton)
            cancelPasswordResetButton?.setOnClickListener(
                ResetDialogClickListener(21)
            )
        }
    }
}
