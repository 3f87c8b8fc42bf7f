package com.jalvator.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A screen of the debug menu: a form of its own layout, wired in {@link #setupWidgets(View)}.
 */
public abstract class BaseDebugFragment extends BaseFragment {

    /** Wires the widgets of the layout. */
    protected abstract void setupWidgets(View view);

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupWidgets(view);
    }

    protected void showToast(String message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
