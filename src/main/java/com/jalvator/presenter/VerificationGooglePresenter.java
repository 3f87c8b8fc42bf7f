/*
 * Extends the Google sign-in presenter for a verification flow by listening on RxEventBus for the
 * verify task's outcome. A success posts VerificationTaskSuccessEvent on the Otto bus, while a
 * failure shows an error on the view and posts GoogleAuthCanceledEvent, so listeners see a failed
 * verification the same way as a cancellation.
 */
package com.jalvator.presenter;

import com.jalvator.R;
import com.jalvator.event.VerificationTaskSuccessEvent;
import com.jalvator.model.GoogleAuthModel;
import com.jalvator.task.V3VerifySocialAuthTask;
import com.jalvator.util.RxEventBus;
import com.jalvator.view.GoogleAuthView;
import com.twotoasters.servos.util.otto.BusProvider;

import rx.functions.Action1;

/**
 * Presenter to drive the google auth verification flow
 */
public class VerificationGooglePresenter extends GoogleAuthPresenter {

    /**
     * Constructs a {@link VerificationGooglePresenter}
     *
     * @param model {@link GoogleAuthModel}
     * @param view {@link GoogleAuthView}
     */
    public VerificationGooglePresenter(GoogleAuthModel model, GoogleAuthView view) {
        super(model, view);
    }

    //region Object Lifecycle
    @Override
    protected void subscribeToEvents() {
        super.subscribeToEvents();

        // Added to the parent's subscriptions so it is managed with them; any other event type
        // passes through unhandled.
        subscriptions.add(RxEventBus.observe().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event instanceof V3VerifySocialAuthTask.VerifyGoogleSuccessEvent) {
                    onVerificationSuccess();
                } else if (event instanceof V3VerifySocialAuthTask.VerifyGoogleFailedEvent) {
                    onVerificationFailed();
                }
            }
        }));
    }
    //endregion

    //region Event Handlers
    private void onVerificationSuccess() {
        BusProvider.post(new VerificationTaskSuccessEvent());
    }

    private void onVerificationFailed() {
        view.showError(R.string.authentication_facebook_error);
        BusProvider.post(new GoogleAuthCanceledEvent());
    }
    //endregion
}
