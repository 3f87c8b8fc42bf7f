/*
 * Tests biometric sign-in against the job's server. Before each test the device gets fingerprint
 * hardware with one enrolled fingerprint, and stored credentials are cleared both before and
 * after. Each test signs up, opens the main screen, shows FingerprintSetupDialogFragment with the
 * email and password as arguments, and clicks one of its buttons. Accepting leads to
 * FingerprintDialogFragment, whose scan reader.authenticationSucceeds() plays. The re-login tests
 * put a run-out token in place and wait, through job.api(), for the success or failure event. The
 * verification test adds a card over HTTP and lets its deletion meet the run-out token. It answers
 * the verification screen's BiometricPrompt via scanSucceeds and hands the result back so the
 * deletion runs again.
 */
package com.jalvator.auth;

import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.idleUntil;
import static com.jalvator.start.JobTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonParser;
import com.jalvator.R;
import com.jalvator.activity.AuthActivity;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.activity.VerificationActivity;
import com.jalvator.data.UserAccount;
import com.jalvator.event.VerificationTaskSuccessEvent;
import com.jalvator.fragment.FingerprintDialogFragment;
import com.jalvator.fragment.FingerprintSetupDialogFragment;
import com.jalvator.start.JobTestSupport;
import com.jalvator.task.BiometricAuthTaskFailedEvent;
import com.jalvator.usc.callback.UscBaseCallback;
import com.jalvator.usc.data.UscError;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.util.UscMediatorImpl;
import com.jalvator.util.biometric.BiometricPromptAuthHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Biometric sign-in: a signed-in member takes the fingerprint set-up offer, the scan locks their email and password
 * on the device (the fingerprint dialog then also offers a log-in by email, on the sign-in screen); when the session
 * has run out, a scan unlocks them and signs the member in again at the server
 * stand-in, or, when a task from a screen meets the run-out session, through the verification screen's biometric
 * prompt, and the task runs again. Then the branches it rests on: an offer declined keeps nothing, and a stored
 * sign-in the server refuses fails as a biometric sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BiometricReLoginJobTest {

    /**
     * The line after the scan checks that the stored string does not contain this password as it
     * stands.
     */
    private static final String PASSWORD = "Sunflower-Meadow-77";

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().signedOut().withStandIn();

    @Rule
    public final DeviceKeyStore keyStore = new DeviceKeyStore();

    /**
     * The shadow of the system FingerprintManager, set up in setup and used by the tests to answer
     * scans.
     */
    private ShadowFingerprintManager reader;

    @Before
    public void aDeviceWithAnEnrolledFingerprint() {
        Context context = ApplicationProvider.getApplicationContext();
        // Robolectric reports no fingerprint feature or hardware by default; together with the
        // next lines this gives the device a reader with one enrolled finger.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        reader = Shadow.extract(context.getSystemService(FingerprintManager.class));
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
        // Clears credentials left by an earlier test, so each test starts with none stored.
        SharedPreferencesHelper.saveEncryptedCredentials(null);
    }

    @After
    public void keysGone() {
        SharedPreferencesHelper.saveEncryptedCredentials(null);
    }

    @Test
    public void aBiometricReLoginSucceedsAfterSetUp() throws Exception {
        job.signUp("bio@mail.example", PASSWORD);
        FragmentActivity main = JobTestSupport.activity(job.mainScreen());

        offerSetUp(main, "bio@mail.example", PASSWORD);
        clickOn(main, FingerprintSetupDialogFragment.class, R.id.positiveButton);
        // The scan dialog appears only after the click's work has run, so this waits for it to
        // show.
        idleUntil(() -> shown(main, FingerprintDialogFragment.class) != null);
        reader.authenticationSucceeds();
        idle();

        String stored = BiometricPromptAuthHelper.getStoredEmailPassword();
        assertFalse(TextUtils.isEmpty(stored));
        // The stored value must not be empty and must not hold the password as plain text.
        assertFalse(stored.contains(PASSWORD));
        // The scan closes the fingerprint dialog.
        assertNull(shown(main, FingerprintDialogFragment.class));

        // The fingerprint dialog now offers the stored sign-in, or a log-in by email instead: its button has the main
        // screen open the sign-in screen to log in.
        open(FingerprintDialogFragment.class, null);
        clickOn(main, FingerprintDialogFragment.class, R.id.login_with_email_bt);
        Intent logIn = shadowOf(main).getNextStartedActivity();
        assertNotNull(logIn);
        assertEquals(AuthActivity.class.getName(), logIn.getComponent().getClassName());
        // The sign-in screen opens in LOGIN mode, read from the serializable extra
        // "EXTRA_AUTH_MODE".
        assertEquals(AuthActivity.AuthMode.LOGIN, logIn.getSerializableExtra("EXTRA_AUTH_MODE"));

        // The session runs out; the dialog's scan signs the member in again.
        UserAccount.getInstance().setEbToken("run-out-session");
        // The dialog is reopened with the run-out token in place, so this scan must sign the
        // member in again.
        open(FingerprintDialogFragment.class, null);
        reader.authenticationSucceeds();

        // Blocks until the verification success event arrives, and only then reads the token.
        job.api().await(VerificationTaskSuccessEvent.class);
        String token = UserAccount.getInstance().getEbToken();
        assertFalse(TextUtils.isEmpty(token));
        assertNotEquals("run-out-session", token);
    }

    @Test
    public void theVerificationScreenReLogsInByTheBiometricPromptAndTheTaskRunsAgain() throws Exception {
        job.signUp("verify@mail.example", PASSWORD);
        FragmentActivity main = JobTestSupport.activity(job.mainScreen());
        offerSetUp(main, "verify@mail.example", PASSWORD);
        clickOn(main, FingerprintSetupDialogFragment.class, R.id.positiveButton);
        idleUntil(() -> shown(main, FingerprintDialogFragment.class) != null);
        reader.authenticationSucceeds();
        idle();

        // A card in the member's wallet at the stand-in; its deletion from the main screen meets the run-out session.
        Request addCard = new Request.Builder().url(job.api().server.baseUrl() + "credit-card/pan-only")
                .post(RequestBody.create("{\"number\":\"4111111111111111\"}", MediaType.get("application/json"))).build();
        // The card id comes from the response's creditCard.id field.
        long cardId;
        // Try-with-resources closes the response after its body has been read.
        try (Response added = new OkHttpClient().newCall(addCard).execute()) {
            cardId = JsonParser.parseString(added.body().string()).getAsJsonObject()
                    .getAsJsonObject("creditCard").get("id").getAsLong();
        }
        // The token is replaced only after the card was added, so only the deletion meets the
        // run-out session.
        UserAccount.getInstance().setEbToken("run-out-session");
        // Collects outcomes: onError adds false and onResult adds its flag, and the test expects
        // exactly one true.
        List<Boolean> ran = new ArrayList<>();
        new UscMediatorImpl().deleteCreditCard((AppCompatActivity) main, cardId, new UscBaseCallback() {
            @Override
            public void onError(UscError error) {
                ran.add(false);
            }

            @Override
            public void onResult(boolean reAuthenticated) {
                ran.add(reAuthenticated);
            }
        });
        // Waits for either the verification screen's intent or a callback; if the callback comes
        // first, the assertNotNull below fails with its message.
        idleUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null || !ran.isEmpty());
        ShadowActivity.IntentForResult verification = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("the verification screen opens over the task's screen", verification);
        VerificationActivity screen = job.start(VerificationActivity.class, verification.intent);
        // The biometric prompt appears only after the screen's work has run, so this waits for it.
        idleUntil(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        scanSucceeds(screen);

        job.api().await(VerificationTaskSuccessEvent.class);
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertNotEquals("run-out-session", UserAccount.getInstance().getEbToken());

        // Delivers the verification result to the main screen as if the screen had returned, which
        // starts the deletion again.
        shadowOf(main).receiveResult(verification.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        idleUntil(() -> !ran.isEmpty());
        // Fails on false, on an error, or on a second call, because the list must equal exactly
        // [true].
        assertEquals("the deletion runs again and succeeds", Collections.singletonList(true), ran);
    }

    @Test
    public void aDeclinedOfferStoresNothing() throws Exception {
        job.signUp("no.bio@mail.example", PASSWORD);
        FragmentActivity main = JobTestSupport.activity(job.mainScreen());

        offerSetUp(main, "no.bio@mail.example", PASSWORD);
        // The negative button declines the offer.
        clickOn(main, FingerprintSetupDialogFragment.class, R.id.negativeButton);
        idle();

        assertNull(shown(main, FingerprintSetupDialogFragment.class));
        assertNull(shown(main, FingerprintDialogFragment.class));
        // Declining must leave both dialogs closed and nothing stored.
        assertTrue(TextUtils.isEmpty(BiometricPromptAuthHelper.getStoredEmailPassword()));
    }

    @Test
    public void aStoredSignInTheServerRefusesFailsAsABiometricSignIn() throws Exception {
        job.signUp("changed@mail.example", PASSWORD);
        FragmentActivity main = JobTestSupport.activity(job.mainScreen());
        // The password stored with the fingerprint differs from the account's, so the stored
        // sign-in is refused.
        offerSetUp(main, "changed@mail.example", "an-old-password-1");
        clickOn(main, FingerprintSetupDialogFragment.class, R.id.positiveButton);
        idleUntil(() -> shown(main, FingerprintDialogFragment.class) != null);
        reader.authenticationSucceeds();
        idle();

        open(FingerprintDialogFragment.class, null);
        reader.authenticationSucceeds();

        // Waits for the failure event; its message must be the biometric_error string.
        BiometricAuthTaskFailedEvent failed = job.api().await(BiometricAuthTaskFailedEvent.class);
        assertEquals(main.getString(R.string.biometric_error), failed.getMessage());
    }

    /**
     * The system prompt answers with the cipher the app handed it, unlocked: Robolectric's prompt answers without
     * one, so its callback is called here with the prompt's own cipher.
     */
    private static void scanSucceeds(FragmentActivity screen) {
        // The library's BiometricFragment is found by its tag, and its view model and cipher are
        // read by reflection.
        Object fragment = screen.getSupportFragmentManager().findFragmentByTag("androidx.biometric.BiometricFragment");
        Object model = ReflectionHelpers.getField(fragment, "mViewModel");
        androidx.biometric.BiometricPrompt.CryptoObject crypto = ReflectionHelpers.callInstanceMethod(model, "getCryptoObject");
        android.hardware.biometrics.BiometricPrompt.AuthenticationResult result = ReflectionHelpers.callConstructor(
                android.hardware.biometrics.BiometricPrompt.AuthenticationResult.class,
                ReflectionHelpers.ClassParameter.from(android.hardware.biometrics.BiometricPrompt.CryptoObject.class,
                        new android.hardware.biometrics.BiometricPrompt.CryptoObject(crypto.getCipher())),
                ReflectionHelpers.ClassParameter.from(int.class, 2));
        // ShadowBiometricPrompt keeps the current session in a static field, and the session's
        // callback is the one the app registered.
        Object session = ReflectionHelpers.getStaticField(ShadowBiometricPrompt.class, "currentAuthenticateSession");
        android.hardware.biometrics.BiometricPrompt.AuthenticationCallback callback =
                ReflectionHelpers.getField(session, "callback");
        // The callback is called directly with a result that holds the prompt's own cipher, then
        // the queued work runs.
        callback.onAuthenticationSucceeded(result);
        idle();
    }

    /** The set-up offer as the sign-in hands it on: the member's email and password in its arguments. */
    private static void offerSetUp(FragmentActivity main, String email, String password) {
        Bundle args = new Bundle();
        args.putString("EXTRA_EMAIL", email);
        args.putString("EXTRA_PASSWORD", password);
        open(FingerprintSetupDialogFragment.class, args);
        assertNotNull(shown(main, FingerprintSetupDialogFragment.class));
    }

    /**
     * Each click is followed by idle(), so the button's work has run before the caller goes on.
     */
    private static void clickOn(FragmentActivity main, Class<? extends DialogFragment> type, int buttonId) {
        Dialog dialog = shown(main, type).getDialog();
        dialog.findViewById(buttonId).performClick();
        idle();
    }

    private static DialogFragment shown(FragmentActivity main, Class<? extends DialogFragment> type) {
        // Runs pending transactions so that a dialog committed just before can be found by its
        // tag.
        main.getSupportFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(type.getCanonicalName());
        // A dialog that was added but is not showing, or was dismissed, counts as not shown and
        // gives null.
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
    }
}
