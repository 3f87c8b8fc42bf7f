package com.jalvator.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.jalvator.presenter.BaseDialogPresenter;

/**
 * A dialog screen built on the MVP pattern: the dialog shows the fragment's layout, and the presenter it creates
 * sets the view up on it and follows the dialog's start and stop.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected BaseDialogPresenter presenter;

    protected abstract BaseDialogPresenter createPresenter();

    /** The dialog's layout (subclasses name it getLayoutResourceId, getLayoutResId or getLayoutId). */
    protected int getLayoutResourceId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return getLayoutId();
    }

    protected int getLayoutId() {
        return 0;
    }

    protected boolean isDismissibleOnTouchOutside() {
        return shouldDismissOnTouchOutside();
    }

    protected boolean shouldDismissOnTouchOutside() {
        return false;
    }

    /** False keeps the dialog open on Back and on a tap outside, until one of its buttons answers it. */
    protected boolean isDismissible() {
        return true;
    }

    /** True when Back is handled here, which keeps the dialog open. */
    protected boolean handleBackButton() {
        return false;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), getTheme());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int layout = getLayoutResourceId();
        if (layout != 0) {
            dialog.setContentView(layout);
        }
        dialog.setCanceledOnTouchOutside(isDismissibleOnTouchOutside());
        setCancelable(isDismissible());
        dialog.setOnKeyListener((d, keyCode, event) ->
                keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && handleBackButton());
        return dialog;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null && getDialog() != null) {
            presenter.onDialogCreated(getDialog());
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (presenter != null) {
            presenter.onCancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void onStop() {
        if (presenter != null) {
            presenter.stop();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroyView();
    }
}
