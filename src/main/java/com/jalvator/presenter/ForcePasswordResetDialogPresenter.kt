/*
 * Fills the force password reset dialog with text chosen by the model's three flags and handles
 * its positive action. Each when block checks the flags in the same order (defaultState, then
 * emailReceived, then emailNotReceived), so the first true flag wins and all-false gives empty
 * strings. The positive action runs when an EmailReceived positive click event arrives on
 * RxEventBus. It starts the reset task, dismisses this dialog and posts an event that opens the
 * same dialog fragment again, with a bundle flag for the next state.
 */
package com.jalvator.presenter

import android.os.Bundle
import com.jalvator.R
import com.jalvator.data.UserAccount
import com.jalvator.event.LaunchFragmentEvent
import com.jalvator.feature.onboarding.task.V3ForcePasswordResetTask
import com.jalvator.fragment.ForcePasswordResetDialogFragment
import com.jalvator.model.ForcePasswordResetDialogModel
import com.jalvator.util.StringHelper
import com.jalvator.view.ForcePasswordResetDialogView
import com.valvilio.corebase.utils.RxEventBus

class ForcePasswordResetDialogPresenter(
    val model: ForcePasswordResetDialogModel,
    val view: ForcePasswordResetDialogView
) : BaseDialogPresenter(model, view) {

    override fun showContent() {
        val defaultState = model.defaultState
        val emailNotReceived = model.emailNotReceived
        val emailReceived = model.emailReceived

        val title = when {
            defaultState -> StringHelper.getString(R.string.force_password_reset_default_title_text)
            emailReceived -> StringHelper.getString(R.string.force_password_reset_email_received_title_text)
            emailNotReceived -> StringHelper.getString(R.string.force_password_reset_email_not_received_title_text)
            else -> ""
        }

        val account = UserAccount.getCurrentAccount()
        // The date is null when there is no current account, and it is still passed as a format
        // argument below.
        val date = account?.passwordResetDate

        val description = when {
            defaultState -> StringHelper.getString(
                R.string.force_password_reset_default_description_text, date
            )
            emailReceived -> StringHelper.getString(
                R.string.force_password_reset_email_received_description_text, date
            )
            // Unlike the other two descriptions, this one takes no date argument.
            emailNotReceived -> StringHelper.getString(
                R.string.force_password_reset_email_not_received_description_text
            )
            else -> ""
        }

        val positiveButtonText = when {
            defaultState -> StringHelper.getString(R.string.force_password_reset_default_positive_button_text)
            emailReceived -> StringHelper.getString(R.string.force_password_reset_email_received_positive_button_text)
            emailNotReceived -> StringHelper.getString(R.string.force_password_reset_email_not_received_positive_button_text)
            else -> ""
        }

        val negativeButtonText = when {
            defaultState -> StringHelper.getString(R.string.force_password_reset_default_negative_button_text)
            emailReceived -> StringHelper.getString(R.string.force_password_reset_email_received_negative_button_text)
            emailNotReceived -> StringHelper.getString(R.string.force_password_reset_email_not_received_negative_button_text)
            else -> ""
        }

        // The view's text fields are nullable, so any view that is not bound is skipped without
        // error.
        view.run {
            titleTextView?.text = title
            descriptionTextView?.text = description
            passwordResetButton?.text = positiveButtonText
            cancelPasswordResetButton?.text = negativeButtonText
        }
    }

    override fun subscribeToEvents() {
        // Only EmailReceived positive clicks trigger the action here. Other click events on the
        // bus are ignored by this presenter.
        subscriptions.add(
            RxEventBus.toObservable()
                .subscribe { event: Any? ->
                    if (event is ForcePasswordResetOnClickEvent.Positive.EmailReceived) {
                        onPositiveAction()
                    }
                }
        )
    }

    fun onPositiveAction() {
        V3ForcePasswordResetTask(false, true).beginServiceTask()
        view.dismiss()

        val bundle = Bundle()

        // Example: if emailReceived is the only true flag, the first branch sets
        // fprEmailNotReceivedAction. If defaultState or emailNotReceived is true, the else branch
        // sets fprEmailReceivedAction.
        if (!model.defaultState && !model.emailNotReceived) {
            bundle.putBoolean("fprEmailNotReceivedAction", true)
        } else {
            bundle.putBoolean("fprEmailReceivedAction", true)
        }

        val event = LaunchFragmentEvent(0, bundle, ForcePasswordResetDialogFragment::class.java)
        event.markAsDialog()
        // Posting on the bus hands the launch to whichever subscriber handles LaunchFragmentEvent.
        RxEventBus.post(event)
    }
}
