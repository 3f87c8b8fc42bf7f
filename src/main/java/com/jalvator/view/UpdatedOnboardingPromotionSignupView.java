/*
 * Sign-up form that, unlike its parent, shows the footer terms links, start-aligns the header text
 * beside the logo and labels the main button with a fixed sign-up string instead of the tenant's.
 */
package com.jalvator.view;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.jalvator.R;

public class UpdatedOnboardingPromotionSignupView extends UserSignupView
{
    public UpdatedOnboardingPromotionSignupView(Fragment fragment, Bundle arguments)
    {
        super(fragment, arguments);
    }

    @Override
    protected boolean isHeaderStartAligned()
    {
        return true;
    }

    @Override
    protected boolean showsFooterLinks()
    {
        return true;
    }

    @Override
    protected boolean isCheckboxVisible()
    {
        return true;
    }

    @Override
    protected int getButtonTextRes()
    {
        return R.string.auth_sign_up_button;
    }
}
