/*
 * Signup-mode setup of the shared auth view, driven by flags that SignupFragment puts in the view
 * arguments; restoreState reads them back by the same keys. It enables signup mode and the
 * newsletter checkbox and hides the shortcut view. Tenant code visibility follows the tenant
 * config, and the password hint is hidden when the referral banner flag is set. Both the auth
 * button and the keyboard done action lead to a SignupButtonTappedEvent on RxEventBus.
 */
package com.jalvator.feature.auth.signUp;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;

import com.jalvator.R;
import com.jalvator.feature.auth.NativeAuthFeatureConfig;
import com.jalvator.feature.auth.UserAuthView;
import com.jalvator.api.TenantManager;
import com.jalvator.util.KeyboardHelper;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StringHelper;
import com.valvilio.corebase.utils.RxEventBus;

public class UserSignupView extends UserAuthView implements View.OnClickListener
{
    public boolean displayRafBanner;

    /**
     * Constructor is call in {@code SignupFragment#createPresenter()}
     */
    public UserSignupView(@NonNull Fragment fragment, @NonNull Bundle bundle)
    {
        super(fragment, bundle);
    }

    @Override
    public final int getButtonTextResId()
    {
        NativeAuthFeatureConfig.INSTANCE.getClass();
        return R.string.join_now;
    }

    @Override
    public final boolean isPasswordHintVisible()
    {
        // Currently hiding hint when RAF tracking is enabled.
        return !displayRafBanner;
    }

    @Override
    public final String getPasswordHint()
    {
        NativeAuthFeatureConfig.INSTANCE.getClass();
        return StringHelper.getString(R.string.auth_password_hint_signup, 8);
    }

    @Override
    public final boolean isSignupMode()
    {
        return true;
    }

    @Override
    public final void initViews()
    {
        super.initViews();

        // The checkbox is looked up here, and its visibility follows the newsletter feature config
        // rather than isNewsletterVisible.
        newsletterCheckBox = (AppCompatCheckBox) findView(R.id.emailNewsletterSubscriptionCheckBox);
        newsletterCheckBox.setText(StringHelper.getText(R.string.email_newsletter_subscription_text));
        newsletterCheckBox.setVisibility(NativeAuthFeatureConfig.INSTANCE.isNewsletterSubscriptionEnabled() ? View.VISIBLE : View.GONE);

        if (inputField != null)
        {
            // Caps input at 128 characters; this step is skipped when the parent has no input
            // field.
            inputField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(128) });
        }
    }

    @Override
    public final boolean isTenantCodeVisible()
    {
        // Read from the tenant config on every call, not cached.
        return TenantManager.getInstance().config.showTenantCode;
    }

    @Override
    public final boolean isShortcutViewShown()
    {
        return false;
    }

    @Override
    public final boolean isNewsletterVisible()
    {
        return true;
    }

    @Override
    public final void onEditorDone(@NonNull EditText editText)
    {
        // Same event as the auth button, but without resetting the pending signup data.
        KeyboardHelper.setImeDoneEvent(editText, new SignupButtonTappedEvent());
    }

    @Override
    public final void onClick(View v)
     {
         if (v.getId() == R.id.authButton)
         {
             // Pending signup data is set to null before the event is posted.
             SharedPreferencesHelper.setPendingSignupData(null);
             RxEventBus.post(new SignupButtonTappedEvent());
         }
         else
         {
            super.onClick(v);
         }
     }

    @Override
    public final void restoreState(@Nullable Bundle savedInstance)
    {
        // Both banner flags default to false when their keys are missing; a null bundle keeps the
        // current values.
        if (savedInstance != null)
        {
            displayRafBanner = savedInstance.getBoolean("EXTRA_DISPLAY_RAF_BANNER", false);
            displayRewardsHubBanner = savedInstance.getBoolean("EXTRA_DISPLAY_REWARDS_HUB_BANNER", false);
        }
        super.restoreState(savedInstance);
    }
}
