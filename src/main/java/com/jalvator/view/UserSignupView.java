/*
 * Sign-up form that shows the centred header and the social divider and turns on the base view's
 * sign-up-only email validation and password events. It fills the password hint with the tenant's
 * minimum length and adds a newsletter checkbox whose state goes into social sign-up events.
 */
package com.jalvator.view;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.EditText;

import com.jalvator.R;
import com.jalvator.api.TenantManager;
import com.jalvator.util.KeyboardHelper;
import com.jalvator.util.StringHelper;
import com.twotoasters.servos.util.otto.BusProvider;

public class UserSignupView extends UserAuthView implements View.OnClickListener
{
    public UserSignupView(Fragment fragment, Bundle arguments)
    {
        super(fragment, arguments);
    }

    @Override
    protected boolean isHeaderStartAligned()
    {
        return false;
    }

    @Override
    protected boolean showsFooterLinks()
    {
        return false;
    }

    @Override
    protected boolean showsSocialDivider()
    {
        return true;
    }

    @Override
    protected int getDescriptionRes()
    {
        return R.string.facebook_signup_description;
    }

    @Override
    protected boolean isSignup()
    {
        return true;
    }

    @Override
    protected boolean isCheckboxVisible()
    {
        return true;
    }

    @Override
    protected boolean showsShortcut()
    {
        return false;
    }

    @Override
    protected int getButtonTextRes()
    {
        return TenantManager.getInstance().getSignUpStringRes();
    }

    @Override
    protected String getHintText()
    {
        // Fills the hint with the tenant minimum; with a minimum of 8, the hint's placeholder
        // receives 8.
        return StringHelper.format(R.string.auth_password_strength_hint,
                new Object[]{TenantManager.getInstance().getMinimumSignUpPasswordLength()});
    }

    @Override
    protected void setupKeyboardAction(EditText passwordEditText)
    {
        // Done on the keyboard posts the same event as the main button in onClick.
        KeyboardHelper.postEventOnDone(passwordEditText, new SignupButtonTappedEvent());
    }

    @Override
    protected void setupFields()
    {
        // The base fields are bound first. The checkbox is then used without a null check, so
        // sign-up layouts must contain it. When the tenant does not support newsletters it is
        // hidden but still bound, so social events still read its checked state.
        super.setupFields();

        // Newsletter checkbox for the sign-up view
        newsletterCheckBox = (AppCompatCheckBox) findViewById(R.id.et_newsletter_checkbox);
        newsletterCheckBox.setText(StringHelper.getString(R.string.eb_win_promotional_message));
        newsletterCheckBox.setVisibility(
                TenantManager.getInstance().supportsEmailNewsLetterSubscription() ? View.VISIBLE: View.GONE);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.register_button:
            BusProvider.post(new SignupButtonTappedEvent());
            break;
            default:
            super.onClick(v);
            break;
        }
    }

    public boolean isNewsletterChecked()
    {
        // False while detached or before the checkbox is bound.
        return isAttached() && newsletterCheckBox != null && newsletterCheckBox.isChecked();
    }
}
