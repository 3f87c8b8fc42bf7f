/*
 * Shows a confirmation dialog whose texts come from its arguments or from setters, and reports the
 * member's answer on the bus. Both factories store title and message under the same keys, as
 * resource ids or as strings; onCreate turns either form into text. Each setter stores its field
 * and calls refreshViews, which copies every field onto the views once they exist; onViewCreated
 * also calls it, so values set earlier show up. The OK and Cancel buttons go through postResult.
 */
package com.jalvator.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.jalvator.R;
import com.jalvator.event.ConfirmationDialogEvent;
import com.twotoasters.servos.util.otto.BusProvider;

/**
 * A dialog with a title, a message, an optional spinner and OK / Cancel buttons. The answer is posted as a
 * {@link ConfirmationDialogEvent} on the Otto bus, where its listeners subscribe, with the request code the dialog
 * was opened with.
 */
public class ConfirmationDialogFragment extends JalvatorDialogFragment {

    /**
     * ARG_TITLE and ARG_MESSAGE hold an int resource id or a String, depending on which factory
     * built the arguments.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE_TEXT = "positiveText";
    private static final String ARG_REQUEST_CODE = "requestCode";

    /**
     * Read through isCancelableOnTouchOutside and copied onto the live dialog by refreshViews.
     */
    protected boolean canceledOnTouchOutside = true;
    private boolean showPositiveButton = true;
    private boolean showNegativeButton = true;
    private boolean showProgress;
    private CharSequence title;
    private CharSequence message;
    private CharSequence positiveText;
    /**
     * Starts at 0 and stays there when the arguments carry no request code.
     */
    private int requestCode;

    /**
     * A title or message id of 0 reads as no text, and refreshViews then hides the title.
     */
    public static ConfirmationDialogFragment newInstance(@StringRes int titleRes, @StringRes int messageRes,
                                                         @StringRes int positiveTextRes, int requestCode) {
        ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, titleRes);
        args.putInt(ARG_MESSAGE, messageRes);
        args.putInt(ARG_POSITIVE_TEXT, positiveTextRes);
        args.putInt(ARG_REQUEST_CODE, requestCode);
        fragment.setArguments(args);
        return fragment;
    }

    public static ConfirmationDialogFragment newInstance(String title, String message, @StringRes int positiveTextRes,
                                                         int requestCode) {
        ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putInt(ARG_POSITIVE_TEXT, positiveTextRes);
        args.putInt(ARG_REQUEST_CODE, requestCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            title = text(args, ARG_TITLE);
            message = text(args, ARG_MESSAGE);
            // The positive label is only taken from the arguments when it is a real id and no
            // label was set yet, so a setPositiveButtonText call made after attach but before
            // onCreate is kept.
            int positive = args.getInt(ARG_POSITIVE_TEXT, 0);
            if (positive != 0 && positiveText == null) {
                positiveText = getText(positive);
            }
            requestCode = args.getInt(ARG_REQUEST_CODE, requestCode);
        }
    }

    /**
     * Resolves a value of either form: an Integer such as a string id becomes that resource's text
     * and 0 becomes null; a String such as "Remove card?" is returned as it is; a missing key
     * gives null.
     */
    private CharSequence text(Bundle args, String key) {
        Object value = args.get(key);
        if (value instanceof Integer) {
            return (Integer) value != 0 ? getText((Integer) value) : null;
        }
        return value != null ? value.toString() : null;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_confirmation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses with layouts of their own wire their buttons themselves.
        Button ok = view.findViewById(R.id.button_dialog_ok);
        TextView titleView = view.findViewById(R.id.text_dialog_title);
        if (ok == null || titleView == null) {
            return;
        }
        ok.setOnClickListener(v -> postResult(true));
        view.findViewById(R.id.button_dialog_cancel).setOnClickListener(v -> postResult(false));
        // Applies any state set before the view existed, such as setShowProgress(true) called
        // right after the dialog was built.
        refreshViews();
    }

    /** Posts the answer and closes the dialog. */
    public void postResult(boolean confirmed) {
        // The event carries requestCode, so a listener can tell which dialog answered: a dialog
        // opened with code 3 and confirmed posts (3, true).
        BusProvider.post(new ConfirmationDialogEvent(requestCode, confirmed));
        dismiss();
    }

    private void refreshViews() {
        View view = getView();
        // Without a view, or with a layout lacking the title view, a setter only stores its field.
        if (view == null || view.findViewById(R.id.text_dialog_title) == null) {
            return;
        }
        TextView titleView = view.findViewById(R.id.text_dialog_title);
        TextView messageView = view.findViewById(R.id.text_dialog_message);
        ProgressBar progress = view.findViewById(R.id.progress_dialog);
        Button ok = view.findViewById(R.id.button_dialog_ok);
        Button cancel = view.findViewById(R.id.button_dialog_cancel);
        titleView.setText(title);
        // Only the title hides when it is null or empty; the message view is shown even when its
        // text is null.
        titleView.setVisibility(title != null && title.length() > 0 ? View.VISIBLE : View.GONE);
        messageView.setText(message);
        progress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        // A null label keeps the layout's own button text.
        if (positiveText != null) {
            ok.setText(positiveText);
        }
        ok.setVisibility(showPositiveButton ? View.VISIBLE : View.GONE);
        cancel.setVisibility(showNegativeButton ? View.VISIBLE : View.GONE);
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    public void setTitle(@StringRes int titleRes) {
        // Before the fragment is attached there is no context and the title becomes null; onCreate
        // then sets it again from the arguments.
        title = getContext() != null ? getText(titleRes) : null;
        refreshViews();
    }

    public void setMessage(@StringRes int messageRes) {
        message = getContext() != null ? getText(messageRes) : null;
        refreshViews();
    }

    public void setPositiveButtonText(@StringRes int textRes) {
        positiveText = getContext() != null ? getText(textRes) : null;
        refreshViews();
    }

    /**
     * Takes effect at the next postResult; views do not show the request code, so nothing is
     * redrawn.
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setShowPositiveButton(boolean show) {
        showPositiveButton = show;
        refreshViews();
    }

    public void setShowNegativeButton(boolean show) {
        showNegativeButton = show;
        refreshViews();
    }

    public void setShowProgress(boolean show) {
        showProgress = show;
        refreshViews();
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        refreshViews();
    }
}
