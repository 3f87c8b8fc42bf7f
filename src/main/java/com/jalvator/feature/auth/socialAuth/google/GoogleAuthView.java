/*
 * Screen view for Google sign-in that binds only the progress bar with id progress, once attached.
 */
package com.jalvator.feature.auth.socialAuth.google;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.jalvator.R;
import com.jalvator.view.BaseView;
import com.jalvator.view.JalvatorCircularProgressBar;

public class GoogleAuthView extends BaseView
{
    /**
     * Null until bindViews runs while the view is attached.
     */
    public JalvatorCircularProgressBar progressBar;

    public GoogleAuthView(Fragment fragment, Bundle savedInstanceState)
    {
        super(fragment, savedInstanceState);
    }

    @Override
    public final void bindViews()
    {
        // Skips the lookup when not attached, leaving progressBar unchanged.
        if (!isAttached())
        {
            return;
        }

        this.progressBar = (JalvatorCircularProgressBar) findViewById(R.id.progress);
    }
}
