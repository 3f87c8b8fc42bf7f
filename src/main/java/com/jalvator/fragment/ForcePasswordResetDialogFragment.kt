/*
 * A dialog that reads three action flags from its arguments in onCreate and dismisses itself when
 * all of them are false. createPresenter passes the flags into the model behind a
 * ForcePasswordResetDialogPresenter. The file-level keys name those arguments.
 */
package com.jalvator.fragment

import android.os.Bundle
import com.jalvator.R
import com.jalvator.model.ForcePasswordResetDialogModel
import com.jalvator.presenter.BaseDialogPresenter
import com.jalvator.presenter.ForcePasswordResetDialogPresenter
import com.jalvator.view.ForcePasswordResetDialogView

/**
 * Dialog shown for a forced password reset; its arguments choose which action it offers.
 */
class ForcePasswordResetDialogFragment : BaseDialogFragment(){

    // Default action
    private var defaultAction = false
    // Email received action
    private var emailReceivedAction = false
    // Email not received action
    private var emailNotReceivedAction = false

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_dialog_force_password_reset
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        // Without arguments all three flags stay false, which leads to the dismiss below.
        if (args != null) {
            defaultAction = args.getBoolean(DEFAULT_ACTION, false)
            emailReceivedAction = args.getBoolean(EMAIL_RECEIVED_ACTION, false)
            emailNotReceivedAction = args.getBoolean(EMAIL_NOT_RECEIVED_ACTION, false)
        }
        // None of conditions are true, then terminate
        if (!defaultAction && !emailReceivedAction && !emailNotReceivedAction) {
            // This dismiss runs inside onCreate, so a caller must set at least one flag. For
            // example, setting only EMAIL_RECEIVED_ACTION to true keeps the dialog open.
            dismiss()
        }
    }

    override fun isDismissibleOnTouchOutside(): Boolean {
        return true
    }

    override fun createPresenter(): BaseDialogPresenter {
        // The flags go to the model in the order default, email received, email not received, and
        // nothing here prevents more than one from being true.
        val dialogModel = ForcePasswordResetDialogModel(
            defaultAction,
            emailReceivedAction,
            emailNotReceivedAction
        )
        return ForcePasswordResetDialogPresenter(
            dialogModel,
            ForcePasswordResetDialogView()
        )
    }

}

/**
 * These are the argument keys for this dialog; internal makes them visible across the module.
 */
internal const val DEFAULT_ACTION = "fprDefaultAction"

internal const val EMAIL_RECEIVED_ACTION = "fprEmailReceivedAction"

internal const val EMAIL_NOT_RECEIVED_ACTION = "fprEmailNotReceivedAction"
