package com.jalvator.event;

import androidx.fragment.app.DialogFragment;

/**
 * Asks the host activity to show a bottom sheet.
 */
public class LaunchBottomSheetEvent {
    public DialogFragment fragment;
}
