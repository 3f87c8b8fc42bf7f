/*
 * Holds the progress bar of a Facebook sign-in screen. It looks the bar up by R.id.progress when
 * the field is initialized, and again in bindViews once a view is available.
 */
package com.jalvator.view;

import androidx.fragment.app.Fragment;

import com.jalvator.R;

public class FacebookAuthView extends BaseView {

    public JalvatorCircularProgressBar progressBar = (JalvatorCircularProgressBar)findView(R.id.progress);

    public FacebookAuthView(Fragment fragment) {
        super(fragment, null);
    }

    @Override
    public final void bindViews() {
        if (!isViewAvailable())
            return;

        progressBar = (JalvatorCircularProgressBar)findView(R.id.progress);

    }
}
