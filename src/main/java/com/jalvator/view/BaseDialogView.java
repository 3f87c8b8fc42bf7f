package com.jalvator.view;

import android.app.Dialog;

import java.lang.ref.WeakReference;

/**
 * The view of a dialog's MVP triple: it owns the widgets of the dialog, which it holds weakly, since the dialog
 * can go while the presenter still runs.
 */
public abstract class BaseDialogView<T extends Dialog> {

    protected WeakReference<T> dialogReference;

    /** Called once the dialog has its layout: binds and sets up its widgets. */
    public void setDialog(T dialog) {
        dialogReference = new WeakReference<>(dialog);
        bindViews();
        setupViews();
    }

    protected void bindViews() {
    }

    protected void setupViews() {
    }

    public boolean hasDialog() {
        return dialogReference != null && dialogReference.get() != null;
    }

    /** The dialog is there (its views are bound when the fragment hands it over, before it shows). */
    public boolean isDialogAvailable() {
        return hasDialog();
    }

    public void dismissDialog() {
        if (hasDialog()) {
            dialogReference.get().dismiss();
        }
    }

    public void dismiss() {
        dismissDialog();
    }

    /** The dialog is in front: a view that reads a sensor (the fingerprint reader) starts here. */
    public void startListening() {
    }

    public void stopListening() {
    }

    /** The member cancelled the dialog (Back, a tap outside). */
    public void onCancel() {
    }
}
