/*
 * Login form view. It puts the shared auth layout in login mode, with the "log in" button text and
 * a plain password hint, and hides the banner, the "or" divider and the bonus terms. The shortcut
 * view is shown only when the restored state carries EXTRA_SHOULD_DISPLAY_SHORTCUT_VIEW, which
 * LoginFragment adds to the auth arguments. The auth button and the keyboard action on the
 * password field both post LoginButtonTappedEvent.
 */
package com.jalvator.feature.onboarding.view.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.jalvator.R;
import com.jalvator.util.KeyboardHelper;
import com.jalvator.util.StringHelper;
import com.valvilio.corebase.utils.RxEventBus;

/**
 * Sign in screen
 */
public class UserLoginView extends UserAuthView implements View.OnClickListener {
    /**
     * Stays false unless restoreState receives a bundle with the shortcut key set.
     */
    public boolean showShortcutView;

    public UserLoginView(@NonNull Fragment fragment, @NonNull Bundle arguments) {
        super(fragment, arguments);
    }

    @Override
    public String getPasswordHint() {
        return StringHelper.getString(R.string.auth_password_hint);
    }

    @Override
    public boolean isSignUpMode() {
        return false;
    }

    @StringRes
    @Override
    public int getAuthButtonText() {
        return R.string.log_in;
    }

    @Override
    public boolean shouldShowBanner() {
        return false;
    }

    @Override
    public boolean shouldShowShortcut() {
        return showShortcutView;
    }

    @Override
    public boolean shouldShowOrView() {
        return false;
    }

    @Override
    public boolean shouldShowBonusTerms() {
        return false;
    }

    @Override
    public void configurePasswordField(@NonNull EditText editText) {
        // The keyboard action on the password field posts the same event as the button, so both
        // submit the same way.
        KeyboardHelper.setImeActionEvent(editText, new LoginButtonTappedEvent());
    }

    @Override
    public void onClick(View v) {
        // Only the auth button is handled here. Every other click goes to the superclass handler.
        if(v.getId() == R.id.authButton) {
            RxEventBus.post(new LoginButtonTappedEvent());
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void restoreState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Set before super.restoreState runs, so the superclass restore already sees the
            // restored flag.
            showShortcutView = savedInstanceState.getBoolean("EXTRA_SHOULD_DISPLAY_SHORTCUT_VIEW");
        }
        super.restoreState(savedInstanceState);
    }
}
