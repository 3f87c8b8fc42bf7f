/*
 * Re-authenticates the member by email. A verification-button click posted on RxEventBus starts
 * V3VerifyEmailAuthTask with the email and password the click carries. A failure arrives as a
 * VerificationTaskFailedEvent through the Otto @Subscribe method, which re-enables the sign-in
 * button and shows the error message as a long toast.
 */
package com.jalvator.presenter;

import android.widget.Toast;

import com.jalvator.event.VerificationTaskFailedEvent;
import com.jalvator.model.VerificationEmailModel;
import com.jalvator.task.V3VerifyEmailAuthTask;
import com.jalvator.view.VerificationEmailView;
import com.squareup.otto.Subscribe;
import com.valvilio.corebase.utils.RxEventBus;

/**
 * Presenter of the email re-authentication: the typed credentials are checked against the signed-in member
 * (V3VerifyEmailAuthTask); the verification screen takes the success, a failure is shown here.
 */
public class VerificationEmailPresenter extends BasePresenter {

    public VerificationEmailModel emailModel;
    public VerificationEmailView emailView;

    public VerificationEmailPresenter(VerificationEmailModel model, VerificationEmailView view) {
        super(model, view);
        this.emailModel = model;
        this.emailView = view;
    }

    @Override
    protected void subscribeToEvents() {
        // Calling super first means the base class still makes its own subscriptions before this
        // one is added.
        super.subscribeToEvents();
        // Each click event starts its own task, built from that event's email and password.
        subscriptions.add(RxEventBus.toObservable().subscribe(event -> {
            if (event instanceof VerificationEmailView.VerificationButtonClickedEvent) {
                VerificationEmailView.VerificationButtonClickedEvent clicked = (VerificationEmailView.VerificationButtonClickedEvent) event;
                new V3VerifyEmailAuthTask(clicked.email, clicked.password).execute();
            }
        }));
    }

    @Subscribe
    public void onVerificationTaskFailed(VerificationTaskFailedEvent event) {
        // The toast needs a Context, which comes from the sign-in button, so nothing is shown when
        // the view has no button.
        if (emailView.signInButton != null) {
            // The button is enabled again so the member can retry with corrected credentials.
            emailView.signInButton.setEnabled(true);
            Toast.makeText(emailView.signInButton.getContext(), event.errorMessage, Toast.LENGTH_LONG).show();
        }
    }
}
