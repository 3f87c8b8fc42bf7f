/*
 * Login-mode setup of the shared auth view. Fixed answers turn off signup mode, tenant code,
 * newsletter and password hint, while the shortcut view follows a restored flag. Both the auth
 * button and the keyboard done action post a LoginButtonTappedEvent on RxEventBus, so the login
 * itself happens in whatever subscribes to that event. Other clicks go to the parent view.
 */
package com.jalvator.feature.auth.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalvator.R;
import com.jalvator.feature.auth.NativeAuthFeatureConfig;
import com.jalvator.feature.auth.UserAuthView;
import com.jalvator.util.KeyboardHelper;
import com.jalvator.util.StringHelper;
import com.valvilio.corebase.utils.RxEventBus;

public class UserLoginView extends UserAuthView implements View.OnClickListener
{
    public boolean shouldDisplayShortcutView;

    /**
     * Constructor is call in {@code LoginFragment#createPresenter()}
     */
    public UserLoginView(@NonNull Fragment fragment, @NonNull Bundle bundle)
    {
        super(fragment, bundle);
    }

    @Override
    public final int getButtonTextResId()
    {
        NativeAuthFeatureConfig.INSTANCE.getClass();
        return R.string.log_in;
    }

    @Override
    public final boolean isPasswordHintVisible()
    {
        return false;
    }

    @Override
    public final String getPasswordHint()
    {
        // Still supplies the hint text, even though isPasswordHintVisible returns false here.
        return StringHelper.getString(R.string.auth_password_hint);
    }

    @Override
    public final boolean isSignupMode()
    {
        return false;
    }

    @Override
    public final boolean isTenantCodeVisible()
    {
        return false;
    }

    @Override
    public final boolean isShortcutViewShown()
    {
        return shouldDisplayShortcutView;
    }

    @Override
    public final boolean isNewsletterVisible()
    {
        return false;
    }

    @Override
    public final void onEditorDone(@NonNull EditText editText)
    {
        // Wires the IME done action to the same event that the auth button posts.
        KeyboardHelper.setImeDoneEvent(editText, new LoginButtonTappedEvent());
    }

     @Override
     public final void onClick(View v)
     {
         if (v.getId() == R.id.authButton)
         {
             RxEventBus.post(new LoginButtonTappedEvent());
         }
         else
         {
             super.onClick(v);
         }
     }

    @Override
    public final void restoreState(@Nullable Bundle savedInstanceState)
    {
        // A null bundle leaves the flag unchanged, which is false on a fresh instance; a missing
        // key also reads as false.
        if (savedInstanceState != null)
        {
            shouldDisplayShortcutView = savedInstanceState.getBoolean("EXTRA_SHOULD_DISPLAY_SHORTCUT_VIEW");
        }
        super.restoreState(savedInstanceState);
    }
}
