/*
 * Runs the terms and privacy dialog by reacting to bus events: button clicks from the dialog view
 * and the result of the accept-terms task. The privacy and terms buttons each open a web page with
 * a localized title and a URL taken from the model. Accepting only asks the model to record
 * acceptance. The dialog closes later, when the task posts its success or failure event.
 */
package com.jalvator.presenter

import com.jalvator.R
import com.jalvator.model.TermsPrivacyDialogModel
import com.jalvator.task.V3AcceptTermsPrivacyTask
import com.jalvator.util.RxEventBus
import com.jalvator.util.StringHelper
import com.jalvator.view.TermsPrivacyDialogView
import rx.functions.Action1

class TermsPrivacyDialogPresenter(private val dialogModel: TermsPrivacyDialogModel, private val dialogView: TermsPrivacyDialogView) : BaseDialogPresenter(dialogModel, dialogView) {

    override fun subscribeToEvents() {
        super.subscribeToEvents()

        subscriptions.add(RxEventBus.observe()
                .subscribe(object : Action1<Any> {
                    override fun call(event: Any) {
                        // Each event type maps to one handler; events of any other type pass
                        // through the when without effect.
                        when (event) {
                            is TermsPrivacyDialogView.PrivacyButtonClickedEvent -> showPrivacyPolicy()
                            is TermsPrivacyDialogView.TermsButtonClickedEvent -> showTermsConditions()
                            is TermsPrivacyDialogView.AcceptButtonClickedEvent -> acceptTerms()
                            is V3AcceptTermsPrivacyTask.AcceptTermsPrivacySuccessEvent -> dismissOnSuccess()
                            is V3AcceptTermsPrivacyTask.AcceptTermsPrivacyFailedEvent -> dismissOnFailure()
                        }
                    }
                }))
    }

    private fun showPrivacyPolicy() {
        val title = StringHelper.getString(R.string.privacy_policy)
        dialogView.openWebPage(title, dialogModel.getPrivacyUrl())
    }

    private fun showTermsConditions() {
        val title = StringHelper.getString(R.string.terms_and_conditions)
        dialogView.openWebPage(title, dialogModel.getTermsUrl())
    }

    /**
     * The dialog is not dismissed here. It stays open until one of the accept task's result events
     * arrives.
     */
    private fun acceptTerms() {
        dialogModel.acceptTermsPrivacy()
    }

    private fun dismissOnSuccess() {
        dialogView.dismissDialog()
    }

    /**
     * A failed acceptance closes the dialog just as a success does, and this presenter shows no
     * error.
     */
    private fun dismissOnFailure() {
        dialogView.dismissDialog()
    }
}
