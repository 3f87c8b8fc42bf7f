/*
 * Shows the web page without a toolbar. When SHOULD_SHOW_TRANSPARENT_STATUS_BAR is set, the
 * activity's status bar is made transparent while this view exists, and the earlier color is put
 * back when the view is destroyed.
 */
package com.jalvator.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A web page over the whole screen, without the toolbar; optionally under a transparent status bar.
 */
public class WebViewFullScreenFragment extends WebViewFragment {

    public static final String SHOULD_SHOW_TRANSPARENT_STATUS_BAR = "SHOULD_SHOW_TRANSPARENT_STATUS_BAR";

    /**
     * The color to restore. It stays null when nothing was changed, so onDestroyView then leaves
     * the status bar alone.
     */
    @Nullable
    private Integer previousStatusBarColor;

    public static WebViewFullScreenFragment newInstance(String url, boolean transparentStatusBar) {
        WebViewFullScreenFragment fragment = new WebViewFullScreenFragment();
        Bundle args = newArguments(url, null);
        args.putBoolean(SHOULD_SHOW_TRANSPARENT_STATUS_BAR, transparentStatusBar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        Activity activity = getActivity();
        if (activity != null && args != null && args.getBoolean(SHOULD_SHOW_TRANSPARENT_STATUS_BAR, false)) {
            // Read before overwriting, because the window belongs to the activity and outlives
            // this fragment's view.
            previousStatusBarColor = activity.getWindow().getStatusBarColor();
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onDestroyView() {
        Activity activity = getActivity();
        if (activity != null && previousStatusBarColor != null) {
            activity.getWindow().setStatusBarColor(previousStatusBarColor);
        }
        // Cleared, so a later view of this same fragment instance restores only a color it saved
        // itself.
        previousStatusBarColor = null;
        super.onDestroyView();
    }
}
