/*
 * Routes events by the tag fixed at construction: the same object can subscribe to the bus or to
 * the prompt's events through call(), and take an activity result through onActivityResult(),
 * which ignores the tag. Each path ends by driving the VerificationActivity: showing a
 * verification fragment, finishing with a cancel, an error or success, or opening a web page. A
 * biometric success reads the stored credentials, decrypts them with the prompt's cipher, and
 * starts the sign-in task. When those credentials are unusable, it falls back to the password
 * login view.
 */
package com.jalvator.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.jalvator.data.UserAccount;
import com.jalvator.event.DisplayAuthenticationEvent;
import com.jalvator.event.DisplayWebPageEvent;
import com.jalvator.task.BiometricAuthTaskFailedEvent;
import com.jalvator.task.V3BiometricAuthTask;
import com.jalvator.util.AuthenticationHelper;
import com.jalvator.util.biometric.BiometricPromptAuthHelper;
import com.valvilio.core.auth.data.enums.AuthMode;
import com.valvilio.core.auth.domain.VerificationCancelButtonClickedEvent;
import com.valvilio.core.auth.domain.VerificationSignOutButtonClickedEvent;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

import rx.functions.Action1;

/**
 * The verification screen's callbacks, told apart by their tag: 0 takes the event bus (the member's choice on
 * the verification views, a page they open, a failed biometric sign-in), 1 the biometric prompt's events (the stored
 * credentials are decrypted with the prompt's cipher and checked by V3BiometricAuthTask), 2 the web sign-in's result.
 */
public class VerificationCallback implements Action1<Object>, ActivityResultCallback<ActivityResult> {

    private final VerificationActivity activity;
    private final int tag;

    public VerificationCallback(VerificationActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void call(Object event) {
        // Tag 1 sends every event to the biometric handler, and any other tag reads the bus events
        // below.
        if (tag == 1) {
            onBiometricEvent(event);
        } else if (event instanceof DisplayAuthenticationEvent && ((DisplayAuthenticationEvent) event).getVerificationMode() != null) {
            activity.showFragment(((DisplayAuthenticationEvent) event).getVerificationMode());
        } else if (event instanceof VerificationCancelButtonClickedEvent) {
            activity.finishWithCancel();
        } else if (event instanceof VerificationSignOutButtonClickedEvent) {
            // The account is signed out before the screen cancels, so the caller gets a cancel
            // with no member signed in.
            UserAccount.getInstance().signOut(true);
            activity.finishWithCancel();
        } else if (event instanceof BiometricAuthTaskFailedEvent) {
            // The task's failure message becomes the error the screen finishes with.
            activity.finishWithError(((BiometricAuthTaskFailedEvent) event).getMessage());
        } else if (event instanceof DisplayWebPageEvent) {
            // the email view's Forgot password: the page opens over this screen
            WebviewActivity.launch(activity, ((DisplayWebPageEvent) event).getUrl(), ((DisplayWebPageEvent) event).getTitle(), false);
        }
    }

    private void onBiometricEvent(Object event) {
        if (event instanceof BiometricPromptAuthHelper.Event.AuthSuccess) {
            // The decryption below uses the cipher that the prompt's crypto object carries.
            Cipher cipher = ((BiometricPromptAuthHelper.Event.AuthSuccess) event).getCryptoObject().getCipher();
            String[] emailPassword = null;
            try {
                // The stored value is Base64 text; decoding it and running doFinal give the UTF-8
                // bytes of "email password".
                byte[] plain = cipher.doFinal(Base64.decode(BiometricPromptAuthHelper.getStoredEmailPassword(), Base64.DEFAULT));
                emailPassword = new String(plain, StandardCharsets.UTF_8).split(" ", 2);
            } catch (Exception e) {
                // A decoding or decryption failure is handled like credentials that are missing.
                emailPassword = null;
            }
            // Text with no space splits into one element, so it also falls back to the login view.
            if (emailPassword != null && emailPassword.length == 2) {
                new V3BiometricAuthTask(emailPassword[0], emailPassword[1]).execute();
            } else {
                activity.showFragment(AuthMode.LOGIN);
            }
        } else if (event instanceof BiometricPromptAuthHelper.Event.AuthCancel) {
            // Cancelling the prompt cancels the whole verification.
            activity.finishWithCancel();
        } else if (event != null) {
            // No usable biometrics: the member verifies with the password instead.
            activity.showFragment(AuthMode.LOGIN);
        }
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // A plain OK, a login or a signup all count as success; any other code, including a
        // cancel, cancels the screen.
        if (result.getResultCode() == Activity.RESULT_OK || result.getResultCode() == AuthenticationHelper.RESULT_LOGIN || result.getResultCode() == AuthenticationHelper.RESULT_SIGNUP) {
            // The activity returns its own launching intent as the result data.
            activity.setResult(Activity.RESULT_OK, activity.getIntent());
            activity.finish();
        } else {
            activity.finishWithCancel();
        }
    }
}
