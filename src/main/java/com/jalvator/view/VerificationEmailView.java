/*
 * Binds an email-and-password verification form and turns its clicks into RxEventBus events.
 * bindViews looks up the fields and buttons and registers this view as their click listener.
 * onClick then posts either a DisplayWebPageEvent for the forgot-password page or a
 * VerificationButtonClickedEvent carrying the typed credentials. onClick reads the fields that
 * bindViews stored, so bindViews must have run on an available view first.
 */
package com.jalvator.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.event.DisplayWebPageEvent;
import com.jalvator.feature.legacyDesign.LegacyColorsConfig;
import com.jalvator.feature.myAccount.help.HelpUrlsFeatureConfig;
import com.jalvator.util.MobileWebHelper;
import com.jalvator.util.extensions.ViewExtKt;
import com.google.android.material.textfield.TextInputEditText;
import com.valvilio.corebase.utils.RxEventBus;

public class VerificationEmailView extends BaseView implements View.OnClickListener{
    public TextInputEditText emailEditText;
    public TextInputEditText passwordEditText;
    public Button signInButton;

    public VerificationEmailView(Fragment fragment, Bundle arguments) {
        super(fragment, arguments);
    }

    @Override
    public final void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.forgotPasswordLink) {
            // The forgot-password URL from the help config is passed through MobileWebHelper and
            // paired with a localized title, so the page opens through the web-page event rather
            // than directly.
            String url = MobileWebHelper.getMobileWebUrl(HelpUrlsFeatureConfig.INSTANCE.getForgotPasswordUrl());
            String webTitle = JalvatorApp.Companion.getInstance().getString(R.string.forgot_password);
            DisplayWebPageEvent event = new DisplayWebPageEvent(url, webTitle);
            RxEventBus.post(event);

        } else if (viewId == R.id.signInButton) {
            // The button is disabled before the event is posted, so a second tap cannot post a
            // second event from this view.
            signInButton.setEnabled(false);
            // Either credential is null when its field was never bound, so subscribers must accept
            // a null email or password.
            String email = emailEditText != null ? emailEditText.getText().toString() :
                    null;
            String password = passwordEditText != null ? passwordEditText.getText()
                    .toString() : null;

            VerificationButtonClickedEvent event = new VerificationButtonClickedEvent();
            event.email = email;
            event.password = password;
            RxEventBus.post(event);
        }
    }

    @Override
    public final void bindViews() {
        if (!isViewAvailable())
            return;

        ImageView verificationShieldImageView = (ImageView)findView(R.id.verificationShieldImageView);
        LegacyColorsConfig.applyTint(verificationShieldImageView);
        emailEditText = (TextInputEditText)findView(R.id.emailEditText);
        passwordEditText = (TextInputEditText)findView(R.id.passwordEditText);

        //Sign In Button
        signInButton = (Button)findView(R.id.signInButton);
        ViewExtKt.setClickListener(this, signInButton);

        Button forgotPasswordLink = (Button)findView(R.id.forgotPasswordLink);
        forgotPasswordLink.setTextColor(LegacyColorsConfig.INSTANCE.getLinkColor());
        ViewExtKt.setClickListener(this, forgotPasswordLink);

    }

    /**
     * A plain carrier posted when sign-in is tapped; either field may be null.
     */
    public static class VerificationButtonClickedEvent {
        public String email;
        public String password;
    }
}
