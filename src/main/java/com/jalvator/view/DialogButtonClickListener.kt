package com.jalvator.view

import android.view.View

/**
 * The click on a set-up dialog's buttons, told apart by the index: 0 the positive button (the member takes the
 * offer: BiometricSetupPositiveButtonClickedEvent goes on the bus), 1 the negative one; either closes the dialog.
 */
class DialogButtonClickListener(private val view: BaseDialogView<*>, private val index: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (index == 0) {
            com.jalvator.util.RxEventBus.post(BiometricSetupPositiveButtonClickedEvent())
        }
        view.dismissDialog()
    }
}
