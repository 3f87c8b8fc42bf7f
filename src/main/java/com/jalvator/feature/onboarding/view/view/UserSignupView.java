/*
 * Signup form view. It puts the shared auth layout in signup mode, with the "join now" text, a
 * hint formatted with 8, and the "or" divider. It also sets up the newsletter checkbox and caps
 * the password length. Its banner choices come from EXTRA_DISPLAY_RAF_BANNER and
 * EXTRA_DISPLAY_REWARDS_HUB_BANNER, which SignupFragment writes into the auth arguments. Tapping
 * the auth button clears pending signup data before posting SignupButtonTappedEvent.
 */
package com.jalvator.feature.onboarding.view.view;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;

import com.jalvator.R;
import com.jalvator.feature.auth.NativeAuthFeatureConfig;
import com.jalvator.api.TenantManager;
import com.jalvator.util.KeyboardHelper;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.StringHelper;
import com.valvilio.corebase.utils.RxEventBus;

/**
 * Sign up screen
 */
public class UserSignupView extends UserAuthView implements View.OnClickListener {
    public boolean showRafBanner;

    public UserSignupView(@NonNull Fragment fragment, @NonNull Bundle arguments) {
        super(fragment, arguments);
    }

    @Override
    public String getPasswordHint() {
        // 8 fills the placeholder in the signup hint string.
        return StringHelper.getString(R.string.auth_password_hint_signup, 8);
    }

    @Override
    public boolean isSignUpMode() {
        return true;
    }

    @StringRes
    @Override
    public int getAuthButtonText() {
        return R.string.join_now;
    }

    @Override
    public void initViews() {
        // The superclass builds the common views first, so passwordEditText may already be set
        // when it is checked below.
        super.initViews();

        newsletterCheckBox = (AppCompatCheckBox) findView(R.id.emailNewsletterSubscriptionCheckBox);
        newsletterCheckBox.setText(StringHelper.getHtmlText(R.string.email_newsletter_subscription_text));
        // The checkbox is always bound, but it only shows when the newsletter subscription feature
        // is enabled.
        newsletterCheckBox.setVisibility(NativeAuthFeatureConfig.instance.isNewsletterSubscriptionEnabled() ? View.VISIBLE : View.GONE);

        if (passwordEditText != null) {
            // setFilters replaces any filters already on the field, leaving only the 128-character
            // cap.
            passwordEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(128)});
        }
    }

    @Override
    public boolean shouldShowBanner() {
        // The regular banner and the refer-a-friend banner exclude each other: a pending referral
        // suppresses the regular one.
        return !showRafBanner;
    }

    @Override
    public boolean shouldShowShortcut() {
        return false;
    }

    @Override
    public boolean shouldShowOrView() {
        return true;
    }

    @Override
    public boolean shouldShowBonusTerms() {
        // Whether bonus terms appear depends on the current tenant's configuration.
        return TenantManager.getInstance().tenant.showBonusTerms;
    }

    @Override
    public void configurePasswordField(@NonNull EditText editText) {
        KeyboardHelper.setImeActionEvent(editText, new SignupButtonTappedEvent());
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.authButton) {
            // Pending signup data is cleared before the event is posted, so the submit handler
            // never sees data from an earlier attempt.
            SharedPreferencesHelper.setPendingSignupData(null);
            RxEventBus.post(new SignupButtonTappedEvent());
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void restoreState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Both flags default to false when their keys are absent, and they are set before
            // super.restoreState runs.
            showRafBanner = savedInstanceState.getBoolean("EXTRA_DISPLAY_RAF_BANNER", false);
            progressiveBannerEnabled = savedInstanceState.getBoolean("EXTRA_DISPLAY_REWARDS_HUB_BANNER", false);
        }
        super.restoreState(savedInstanceState);
    }
}
