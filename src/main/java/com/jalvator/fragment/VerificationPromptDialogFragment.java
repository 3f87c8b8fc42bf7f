/*
 * Confirmation dialog that reports the user's choice by posting a VerificationDialogEvent,
 * carrying the answer and the Serializable from its arguments, and then dismisses itself.
 */
package com.jalvator.fragment;

import com.jalvator.event.VerificationDialogEvent;
import com.valvilio.corebase.utils.RxEventBus;

import java.io.Serializable;

public class VerificationPromptDialogFragment extends ConfirmationDialogFragment {
    @Override
    public final void postResult(boolean showVerification) {
        Serializable data = getArguments().getSerializable("KEY_EVENT_TO_POST");
        VerificationDialogEvent event = new VerificationDialogEvent();
        event.showDialog = showVerification;
        event.data = data;
        RxEventBus.post(event);
        dismiss();
    }
}
