package com.jalvator.presenter;

import com.jalvator.view.VerificationView;

/**
 * Presenter of the re-authentication choice: its view posts the member's choice on the event bus, which the
 * verification screen takes.
 */
public class VerificationPresenter extends BasePresenter {

    public VerificationView view;

    public VerificationPresenter(VerificationView view) {
        super(view);
        this.view = view;
    }
}
