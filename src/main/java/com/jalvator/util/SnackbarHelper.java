package com.jalvator.util;

import android.app.Activity;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.jalvator.R;

/**
 * Shows a {@link Snack} as a snackbar at the bottom of an activity, in the colour of its style.
 */
public final class SnackbarHelper {

    private SnackbarHelper() {}

    /** Shows the snack; null when there is no activity to show it in. */
    public static Snackbar show(Activity activity, Snack snack) {
        Snackbar snackbar = getSnackbar(activity, snack);
        if (snackbar != null) {
            snackbar.show();
        }
        return snackbar;
    }

    /** The snackbar of the snack, not shown yet; null without an activity or a snack. */
    public static Snackbar getSnackbar(Activity activity, Snack snack) {
        if (activity == null || snack == null || activity.isFinishing()) {
            return null;
        }
        View root = activity.findViewById(android.R.id.content);
        if (root == null) {
            return null;
        }
        final Snackbar snackbar = Snackbar.make(root, snack.getMessage(), snack.getDuration());
        int background = backgroundColor(snack.getStyle());
        if (background != 0) {
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, background));
        }
        final View.OnClickListener listener = snack.getActionListener();
        if (snack.getActionText() != null) {
            snackbar.setAction(snack.getActionText(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(view);
                    }
                    snackbar.dismiss();
                }
            });
        } else if (listener != null) {
            snackbar.getView().setOnClickListener(listener);
        }
        return snackbar;
    }

    /**
     * Shows a plain snackbar with the message for duration milliseconds; a tap on it runs the
     * listener. Returns the snackbar's view, so that the caller can restyle its text.
     */
    public static View showSnackbar(Activity activity, String message, int duration, View.OnClickListener listener) {
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, duration);
        if (listener != null) {
            snackbar.getView().setOnClickListener(listener);
        }
        snackbar.show();
        return snackbar.getView();
    }

    private static int backgroundColor(Snack.Style style) {
        switch (style) {
            case CB:
                return R.color.util_snack_cash_back;
            case ERROR:
                return R.color.util_snack_error;
            case BLACK:
                return R.color.util_snack_black;
            default:
                return 0;
        }
    }
}
