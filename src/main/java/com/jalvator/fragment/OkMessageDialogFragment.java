/*
 * A message dialog that reuses the confirmation layout. It fills the title and message from the
 * arguments, hides the progress view and the cancel button, and relabels the remaining button OK
 * so a tap only dismisses. show builds those arguments and hands this class to FragmentLauncher.
 */
package com.jalvator.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvator.FragmentLauncher;
import com.jalvator.R;

/**
 * A message with an OK button. {@link #show(String, String)} asks the main screen to open it.
 */
public class OkMessageDialogFragment extends JalvatorDialogFragment {

    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_MESSAGE = "ARG_MESSAGE";

    public static void show(String title, String message) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        FragmentLauncher.launch(0, args, OkMessageDialogFragment.class);
    }

    /**
     * JalvatorDialogFragment's outside-tap hooks each hand on to the next until they reach this
     * one. Returning true here makes configureDialog let an outside tap cancel the dialog.
     */
    @Override
    protected boolean isDismissible() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_confirmation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        String title = args != null ? args.getString(ARG_TITLE) : null;
        TextView titleView = view.findViewById(R.id.text_dialog_title);
        titleView.setText(title);
        // A null or empty title hides the title view, leaving only the message.
        titleView.setVisibility(title != null && !title.isEmpty() ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.text_dialog_message)).setText(args != null ? args.getString(ARG_MESSAGE) : null);
        view.findViewById(R.id.progress_dialog).setVisibility(View.GONE);
        view.findViewById(R.id.button_dialog_cancel).setVisibility(View.GONE);
        Button ok = view.findViewById(R.id.button_dialog_ok);
        ok.setText(android.R.string.ok);
        // Dismissing posts no result and fires no event.
        ok.setOnClickListener(v -> dismiss());
    }
}
