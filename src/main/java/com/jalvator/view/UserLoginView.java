/*
 * Login form that hides the header, footer links and social divider. The main button and the
 * keyboard's Done action both post LoginButtonTappedEvent. The sign-up and guest shortcut appears
 * only when the arguments ask for it.
 */
package com.jalvator.view;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.jalvator.R;
import com.jalvator.api.TenantManager;
import com.jalvator.util.KeyboardHelper;
import com.jalvator.util.StringHelper;
import com.twotoasters.servos.util.otto.BusProvider;

public class UserLoginView extends UserAuthView implements View.OnClickListener
{
    private boolean shouldDisplayShortcut;

    public UserLoginView(Fragment fragment, Bundle arguments)
    {
        super(fragment, arguments);
    }

    @Override
    public void restoreArguments(Bundle arguments)
    {
        if (arguments != null)
        {
            // A missing key reads as false, so the shortcut stays hidden.
            shouldDisplayShortcut = arguments.getBoolean("EXTRA_SHOULD_DISPLAY_SHORTCUT_VIEW");
        }
        super.restoreArguments(arguments);
    }

    @Override
    protected boolean isHeaderStartAligned()
    {
        // Has no effect here: isCheckboxVisible returns false, which hides the header.
        return false;
    }

    @Override
    protected boolean showsSocialDivider()
    {
        return false;
    }

    @Override
    protected int getDescriptionRes()
    {
        return R.string.facebook_login_description;
    }

    @Override
    protected boolean showsFooterLinks()
    {
        return false;
    }

    @Override
    protected boolean isSignup()
    {
        return false;
    }

    @Override
    protected boolean isCheckboxVisible()
    {
        return false;
    }

    @Override
    protected int getButtonTextRes()
    {
        return TenantManager.getInstance().getLogInStringRes();
    }

    @Override
    protected boolean showsShortcut()
    {
        return shouldDisplayShortcut;
    }

    @Override
    protected String getHintText()
    {
        return StringHelper.format(R.string.auth_password_hint, new Object[0]);
    }

    @Override
    protected void setupKeyboardAction(EditText passwordEditText)
    {
        // The same event the main button posts in onClick.
        KeyboardHelper.postEventOnDone(passwordEditText, new LoginButtonTappedEvent());
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.register_button:
            // register_button is handled here because the base onClick has no case for it; every
            // other id falls through to the base.
            BusProvider.post(new LoginButtonTappedEvent());
            break;
            default:
            super.onClick(v);
            break;
        }
    }
}
