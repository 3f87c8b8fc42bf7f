package com.jalvator.presenter;

import android.app.Dialog;

import com.jalvator.model.BaseDialogModel;
import com.jalvator.view.BaseDialogView;

import com.twotoasters.servos.util.otto.BusProvider;

import rx.subscriptions.CompositeSubscription;

/**
 * The presenter of a dialog's MVP triple: it sets the view up on the dialog, shows its content and listens on the
 * event bus while the dialog is started.
 */
public abstract class BaseDialogPresenter {

    protected final BaseDialogModel baseDialogModel;
    @SuppressWarnings("rawtypes")
    protected final BaseDialogView baseDialogView;
    protected CompositeSubscription subscriptions = new CompositeSubscription();

    public BaseDialogPresenter(BaseDialogModel model, BaseDialogView<?> view) {
        this.baseDialogModel = model;
        this.baseDialogView = view;
    }

    /** The dialog has its layout: the view binds its widgets, then the content is shown. */
    @SuppressWarnings("unchecked")
    public void onDialogCreated(Dialog dialog) {
        if (baseDialogView != null) {
            baseDialogView.setDialog(dialog);
        }
        showContent();
    }

    /** The dialog started: listens on the bus until it stops. */
    public final void start() {
        onStart();
    }

    public final void stop() {
        onStop();
    }

    public final void destroy() {
        onDestroy();
    }

    protected void onStart() {
        subscriptions = new CompositeSubscription();
        subscribeToEvents();
        BusProvider.register(this);
        if (baseDialogView != null) {
            baseDialogView.startListening();
        }
    }

    protected void onStop() {
        if (baseDialogView != null) {
            baseDialogView.stopListening();
        }
        BusProvider.unregister(this);
        subscriptions.unsubscribe();
    }

    protected void onDestroy() {
        if (baseDialogModel != null) {
            baseDialogModel.cancelServiceTasks();
        }
    }

    /** The member cancelled the dialog. */
    public void onCancel() {
        if (baseDialogView != null) {
            baseDialogView.onCancel();
        }
    }

    /** Subscribes to the bus; add each subscription to {@link #subscriptions}. */
    protected void subscribeToEvents() {
        subscribeDialogEvents();
    }

    protected void subscribeDialogEvents() {
    }

    /** Fills the dialog, loading what it needs first. */
    protected void showContent() {
    }
}
