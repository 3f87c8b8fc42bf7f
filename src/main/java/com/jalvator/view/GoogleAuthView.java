/*
 * Holds the progress bar of a Google sign-in screen. bindViews looks it up by R.id.progress, and
 * the field stays null until a view is available.
 */
package com.jalvator.view;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.jalvator.R;

public class GoogleAuthView extends BaseView {

    public JalvatorCircularProgressBar progressBar;

    public GoogleAuthView(Fragment fragment, Bundle args) {
        super(fragment, args);
    }

    @Override
    public final void bindViews() {
        if (!isViewAvailable())
            return;

        progressBar = (JalvatorCircularProgressBar)findView(R.id.progress);

    }
}
