package com.jalvator.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valvilio.corebase.utils.RxEventBus;

/**
 * Base of the app's dialogs: a dialog without a title bar whose own layout draws its background. Whether a tap
 * outside closes it, and whether Back does, are hooks (subclasses name the first in several ways; each hands on).
 */
public abstract class JalvatorDialogFragment extends DialogFragment {

    /** A dialog was closed without a choice (outside tap or cancel button). */
    public static class DialogCanceledOnTouchOutsideEvent {
        private final Class<?> dialogClass;

        public DialogCanceledOnTouchOutsideEvent(Class<?> dialogClass) {
            this.dialogClass = dialogClass;
        }

        public Class<?> getDialogClass() {
            return dialogClass;
        }
    }

    protected boolean isCancelableOnTouchOutside() {
        return isTouchOutsideCancelable();
    }

    protected boolean isTouchOutsideCancelable() {
        return isTouchDismissible();
    }

    protected boolean isTouchDismissible() {
        return shouldDismissOnTouchOutside();
    }

    protected boolean shouldDismissOnTouchOutside() {
        return isDismissible();
    }

    protected boolean isDismissible() {
        return isDismissibleOnTouchOutside();
    }

    protected boolean isDismissibleOnTouchOutside() {
        return false;
    }

    protected boolean shouldDismissOnBackPressed() {
        return true;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        configureDialog(dialog);
        dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && !shouldDismissOnBackPressed());
        return dialog;
    }

    /** Applies the dialog's look and its outside-tap behaviour. */
    protected void configureDialog(@Nullable Dialog dialog) {
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    protected void fireDialogCanceledOnTouchOutsideEvent() {
        RxEventBus.post(new DialogCanceledOnTouchOutsideEvent(getClass()));
    }
}
