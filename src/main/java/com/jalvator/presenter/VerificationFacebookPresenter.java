package com.jalvator.presenter;

import com.jalvator.event.VerificationTaskSuccessEvent;
import com.jalvator.model.VerificationFacebookModel;
import com.jalvator.task.V3VerifySocialAuthTask;
import com.jalvator.util.RxEventBus;
import com.jalvator.view.FacebookAuthView;
import com.twotoasters.servos.util.otto.BusProvider;

import rx.functions.Action1;

/**
 * Presenter to drive the facebook verification flow.
 */
public class VerificationFacebookPresenter extends FacebookAuthPresenter {

    /**
     * Constructs a {@link VerificationFacebookPresenter}
     *
     * @param model {@link VerificationFacebookModel}
     * @param view {@link FacebookAuthView}
     */
    public VerificationFacebookPresenter(VerificationFacebookModel model, FacebookAuthView view) {
        super(model, view);
    }

    //region Object Lifecycle
    @Override
    protected void subscribeToEvents() {
        super.subscribeToEvents();

        // Only the success event is handled here. No verification failure event is observed by
        // this presenter.
        subscriptions.add(RxEventBus.observe().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event instanceof V3VerifySocialAuthTask.VerifyFacebookSuccessEvent) {
                    onVerificationSuccess();
                }
            }
        }));
    }
    //endregion

    //region Event Handlers

    protected void onVerificationSuccess() {
        // The view completes auth before success is posted on BusProvider, which is a different
        // bus from the one listened to above.
        view.completeAuth();

        BusProvider.post(new VerificationTaskSuccessEvent());
    }
    //endregion
}
