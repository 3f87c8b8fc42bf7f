/*
 * Screen view for Facebook sign-in whose only bound widget is the progress bar with id progress.
 */
package com.jalvator.feature.auth.socialAuth.facebook;

import com.jalvator.R;
import com.jalvator.view.BaseView;
import com.jalvator.view.JalvatorCircularProgressBar;

/**
 * The layout view of an Facebook Auth screen.
 */
public class FacebookAuthView extends BaseView
{
    /**
     * Looked up once during construction, then looked up again and replaced in bindViews.
     */
    public JalvatorCircularProgressBar progressBar = (JalvatorCircularProgressBar) findViewById(R.id.progress);

    public FacebookAuthView(FacebookAuthFragment f)
    {
        super(f, null);
    }

    @Override
    public final void bindViews()
    {
        // When not attached, the lookup is skipped and progressBar keeps its earlier value.
        if (!isAttached())
        {
            return;
        }

        this.progressBar = (JalvatorCircularProgressBar) findViewById(R.id.progress);
    }


}
