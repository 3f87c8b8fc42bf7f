/*
 * Fills in the fingerprint setup dialog by tinting the shield image and styling a solid positive
 * button and a hollow Cancel button with the tenant's drawable and color. Both buttons dismiss the
 * dialog. Only the positive button also posts a bus event before dismissing, so subscribers learn
 * of acceptance but not of Cancel.
 */
package com.jalvator.view

import android.app.Dialog
import android.widget.ImageView
import com.jalvator.api.TenantManager
import com.jalvator.R
import com.jalvator.util.RxEventBus
import com.jalvator.util.StringHelper
import com.jalvator.util.TenantHelper
import com.jalvator.widget.HollowTenantButton
import com.jalvator.widget.SolidTenantButton

/**
 * Responsible for setting up the Fingerprint setup dialog views.
 */
class FingerprintSetupDialogView: BaseDialogView<Dialog>() {

    override fun setupViews() {
        super.setupViews()
        // The block runs only when a reference is set, and that reference must still hold a
        // dialog, since casting a null result to Dialog throws.
        dialogReference?.let { ref ->
            val dialog = ref.get() as Dialog
            val dialogImage = dialog.findViewById<ImageView>(R.id.securityShieldImageView)
            // Both buttons must exist in the layout because requireViewById throws when an id is
            // missing, while a missing image is passed on as null.
            val positiveButton = dialog.requireViewById<SolidTenantButton>(R.id.positiveButton)
            val negativeButton = dialog.requireViewById<HollowTenantButton>(R.id.negativeButton)

            TenantHelper.tintPrimaryBackground(dialogImage)

            positiveButton.setBackgroundResource(TenantManager.getInstance().solidButtonDrawable)
            positiveButton.text = StringHelper.getString(R.string.settings_dialog_setup_positive_button_title)

            negativeButton.setBackgroundResource(R.drawable.hollow_square_button_white)
            negativeButton.text = StringHelper.getString(R.string.cancel)
            negativeButton.setTextColor(TenantManager.getInstance().primaryColor)

            positiveButton.setOnClickListener {
                RxEventBus.post(FingerprintSetupPositiveButtonClickedEvent())
                dismissDialog()
            }

            negativeButton.setOnClickListener { dismissDialog() }
        }
    }

    /**
     * Null when the dialog was never set or its reference was cleared.
     */
    fun getDialog(): Dialog? = dialogReference?.get()
}
