/*
 * Builds a verification screen that offers sign-in by email, Facebook, Google or Apple, plus sign
 * out and close. readExtras first decides which sign-in buttons appear, using the fragment
 * arguments and the feature configs. bindViews then shows or hides each button from those flags,
 * shows the masked email of the current UserAccount, and registers this view as the click
 * listener. onClick maps each button id to an event posted on RxEventBus. bindViews depends on
 * readExtras having run: if every flag were still false, all four sign-in buttons would be hidden.
 */
package com.jalvator.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalvator.R;
import com.jalvator.data.UserAccount;
import com.jalvator.event.DisplayAuthenticationEvent;
import com.jalvator.feature.auth.socialAuth.apple.config.AppleAuthFeatureConfig;
import com.jalvator.feature.auth.socialAuth.google.config.GoogleAuthFeatureConfig;
import com.jalvator.feature.legacyDesign.LegacyColorsConfig;
import com.jalvator.util.StringHelper;
import com.jalvator.util.TextViewHelper;
import com.jalvator.util.extensions.ViewExtKt;
import com.valvilio.core.auth.data.enums.AuthMode;
import com.valvilio.core.auth.domain.VerificationCancelButtonClickedEvent;
import com.valvilio.core.auth.domain.VerificationSignOutButtonClickedEvent;
import com.valvilio.corebase.utils.RxEventBus;

/**
 * This class creates the verification UI. It is responsible for handling the onClick behavior.
 */
public class VerificationView extends BaseView implements View.OnClickListener {

    /**
     * The visibility flags are all false until readExtras sets them, and bindViews reads them.
     */
    public boolean showEmailButton;
    public boolean showFacebookButton;
    public boolean showGoogleButton;
    public boolean showAppleButton;

    public VerificationView(Fragment fragment, Bundle arguments) {
        super(fragment, arguments);
    }

    @Override
    public final void readExtras(Bundle extras) {
        if (extras != null) {
            // The "only" extras are checked in order and the first true one wins. For example, a
            // bundle with both EXTRA_SHOW_EMAIL_ONLY and EXTRA_SHOW_GOOGLE_ONLY shows just the
            // email button; only the chosen flag is set and the others are left unchanged.
            if (extras.getBoolean("EXTRA_SHOW_EMAIL_ONLY")) {
                showEmailButton = true;
            } else if (extras.getBoolean("EXTRA_SHOW_FACEBOOK_ONLY")) {
                showFacebookButton = true;
            } else if (extras.getBoolean("EXTRA_SHOW_GOOGLE_ONLY")) {
                showGoogleButton = true;
            } else if (extras.getBoolean("EXTRA_SHOW_APPLE_ONLY")) {
                showAppleButton = true;
            } else {
                showEmailButton = true;
                showFacebookButton = true;
                showGoogleButton = GoogleAuthFeatureConfig.INSTANCE.isFeatureSupported();
                showAppleButton = AppleAuthFeatureConfig.INSTANCE.isFeatureSupported();
            }
        } else {
            showEmailButton = true;
            showFacebookButton = true;
            showGoogleButton = GoogleAuthFeatureConfig.INSTANCE.isFeatureSupported();
            showAppleButton = AppleAuthFeatureConfig.INSTANCE.isFeatureSupported();
        }
        // The flags are set before delegating to the base implementation, which receives the same,
        // possibly null, bundle.
        super.readExtras(extras);
    }

    /* Bind the views to variables here */
    @Override
    public final void bindViews(){
        if (!isViewAvailable())
            return;

        // Every lookup below goes through the root view, and its result is used without a null
        // check, so each id must exist in the layout.
        View view = getView();
        ImageView verificationShieldImageView = (ImageView)view.findViewById(R.id.verificationShieldImageView);
        LegacyColorsConfig.applyTint(verificationShieldImageView);

        //Facebook Button
        View facebookButton = view.findViewById(R.id.facebookButton);
        if (showFacebookButton) {
            facebookButton.setVisibility(View.VISIBLE);
            ViewExtKt.setClickListener(this, facebookButton);
            // The social buttons share a layout whose label is the R.id.rrukSocialButtonText
            // child, so the text is set inside each button rather than on the button itself.
            TextViewHelper.setText(facebookButton, R.id.rrukSocialButtonText, R.string.continue_with_facebook);
        } else {
            facebookButton.setVisibility(View.GONE);
        }

        //Google Button
        View googleButton = view.findViewById(R.id.googleButton);
        if (showGoogleButton) {
            googleButton.setVisibility(View.VISIBLE);
            ViewExtKt.setClickListener(this, googleButton);
            TextViewHelper.setText(googleButton, R.id.rrukSocialButtonText, R.string.continue_with_gmail);
        } else {
            googleButton.setVisibility(View.GONE);
        }

        //Apple Button
        View appleButton = view.findViewById(R.id.appleButton);
        if (showAppleButton) {
            appleButton.setVisibility(View.VISIBLE);
            ViewExtKt.setClickListener(this, appleButton);
            TextViewHelper.setText(appleButton, R.id.rrukSocialButtonText, R.string.continue_with_apple);
        } else {
            appleButton.setVisibility(View.GONE);
        }

        //Email Button
        View emailButton = view.findViewById(R.id.emailButton);
        if (showEmailButton) {
            emailButton.setVisibility(View.VISIBLE);
            emailButton.setBackgroundResource(R.drawable.selector_solid_button);
            ViewExtKt.setClickListener(this, emailButton);
            // Unlike the social labels, the email label is looked up from the whole screen by
            // R.id.emailTextView, not from inside emailButton.
            TextViewHelper.setText(view, R.id.emailTextView, R.string.continue_with_email);
        } else {
            emailButton.setVisibility(View.GONE);
        }

        //Email of the signed-in user, masked except for its first two and last six characters
        UserAccount userAccount = UserAccount.getInstance();
        String userEmail = null;
        if (userAccount != null && !TextUtils.isEmpty(userAccount.getEmail())) {
            char[] obfuscatedEmail = userAccount.getEmail().toCharArray();
            for (int i = 2; i < obfuscatedEmail.length - 6; i++) {
                obfuscatedEmail[i] = '*';
            }
            userEmail = String.valueOf(obfuscatedEmail);
        }
        // The challenge text view is left untouched when there is no account or its email is
        // empty.
        if (!TextUtils.isEmpty(userEmail)) {
            TextView emailTextView = (TextView)view.findViewById(R.id.verificationEmailTextView);
            emailTextView.setText(StringHelper.getFormattedString(R.string.verification_email_challenge,
                    userEmail));
            emailTextView.setVisibility(View.VISIBLE);
        }

        //Sign Out Button
        Button signOutButton = (Button)view.findViewById(R.id.signOutButton);
        // Sign out and close are bound whatever the flags say, and both use the link color.
        signOutButton.setText(R.string.sign_out);
        signOutButton.setTextColor(LegacyColorsConfig.INSTANCE.getLinkColor());
        ViewExtKt.setClickListener(this, signOutButton);

        Button cancelButton = (Button)view.findViewById(R.id.cancelButton);
        cancelButton.setText(R.string.verification_close_button_text);
        cancelButton.setTextColor(LegacyColorsConfig.INSTANCE.getLinkColor());
        ViewExtKt.setClickListener(this, cancelButton);
    }

    @Override
    public final void onClick(View view) {
        // Each sign-in button posts a DisplayAuthenticationEvent that differs only in its
        // AuthMode, and email maps to AuthMode.LOGIN. Ids not listed here do nothing.
        switch (view.getId()) {
            case R.id.facebookButton:
                DisplayAuthenticationEvent displayFacebookAuthenticationEvent =
                        new DisplayAuthenticationEvent(AuthMode.FACEBOOK_LOGIN, null, 0);
                RxEventBus.post(displayFacebookAuthenticationEvent);
                break;
            case R.id.googleButton:
                DisplayAuthenticationEvent displayGoogleAuthenticationEvent =
                        new DisplayAuthenticationEvent(AuthMode.GOOGLE_LOGIN, null, 0);
                RxEventBus.post(displayGoogleAuthenticationEvent);
                break;
            case R.id.appleButton:
                DisplayAuthenticationEvent displayAppleAuthenticationEvent =
                        new DisplayAuthenticationEvent(AuthMode.APPLE_LOGIN, null, 0);
                RxEventBus.post(displayAppleAuthenticationEvent);
                break;
            case R.id.emailButton:
                DisplayAuthenticationEvent displayEmailAuthenticationEvent =
                        new DisplayAuthenticationEvent(AuthMode.LOGIN, null, 0);
                RxEventBus.post(displayEmailAuthenticationEvent);
                break;
            // Sign out and cancel act only by posting an event for a subscriber to handle.
            case R.id.signOutButton:
                VerificationSignOutButtonClickedEvent signOutEvent =
                        new VerificationSignOutButtonClickedEvent();
                RxEventBus.post(signOutEvent);
                break;
            case R.id.cancelButton:
                VerificationCancelButtonClickedEvent cancelEvent =
                        new VerificationCancelButtonClickedEvent();
                RxEventBus.post(cancelEvent);
                break;
        }
    }
}
