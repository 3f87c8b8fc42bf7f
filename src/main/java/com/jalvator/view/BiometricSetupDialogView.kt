/*
 * Fills in the biometric setup dialog's views after the base setup has run. It tints the shield
 * icon, then gives each button a background, localized text and a click listener that points back
 * to this view: 0 for the positive button and 1 for the negative one.
 * restartAuthenticationActivity captures the dialog's owner activity, dismisses the dialog and
 * then recreates that activity.
 */
package com.jalvator.view

import android.app.Dialog
import android.widget.ImageView
import com.jalvator.R
import com.jalvator.feature.legacyDesign.LegacyColorsConfig
import com.jalvator.util.StringHelper
import com.jalvator.widget.HollowTenantButton
import com.jalvator.widget.SolidTenantButton
import java.lang.ref.Reference

class BiometricSetupDialogView : BaseDialogView<Dialog?>() {

    override fun setupViews() {
        // The base setup runs first, before any views are looked up in the dialog.
        super.setupViews()
        // dialogReference is held as a Reference; when it is null there is no dialog and the buttons are
        // left unset.
        val dialogRef: Reference<*>? = dialogReference
        if (dialogRef != null) {
            val dialog = dialogRef.get() as Dialog

            val securityShieldImageView =
                dialog.findViewById<ImageView>(R.id.securityShieldImageView)
            // requireViewById throws if the id is missing from the dialog's layout, while the
            // shield image is looked up with findViewById.
            val positiveButton = dialog.requireViewById<SolidTenantButton>(R.id.positiveButton)
            val negativeButton = dialog.requireViewById<HollowTenantButton>(R.id.negativeButton)

            val legacyColorsConfig = LegacyColorsConfig

            legacyColorsConfig.applyImageTint(securityShieldImageView)
            positiveButton.setBackgroundResource(R.drawable.selector_solid_button)
            positiveButton.text =
                StringHelper.getLocalizedString(R.string.setup_biometric_dialog_positive_button_text)

            negativeButton.setBackgroundResource(R.drawable.selector_button_hollow)
            negativeButton.text = StringHelper.getLocalizedString(R.string.maybe_later)
            negativeButton.setTextColor(legacyColorsConfig.hollowButtonTextColor())
            // The second argument tells the shared listener type which button was tapped: 0 for
            // positive, 1 for negative.
            positiveButton.setOnClickListener(DialogButtonClickListener(this, 0))
            negativeButton.setOnClickListener(DialogButtonClickListener(this, 1))
        }
    }

    /** Starts the screen that hosts the dialog over again (the offer's prompt is asked anew there). */
    fun restartAuthenticationActivity() {
        // The activity is read before dismissDialog so it is captured while the dialog is still
        // present. With no dialog or no owner, the safe calls skip the recreate.
        val activity = dialogReference?.get()?.ownerActivity
        dismissDialog()
        activity?.recreate()
    }
}
