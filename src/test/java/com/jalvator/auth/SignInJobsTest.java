package com.jalvator.auth;

import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.idleUntil;
import static com.jalvator.start.JobTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;

import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.jalvator.R;
import com.jalvator.activity.AuthActivity;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.activity.TutorialActivity;
import com.jalvator.data.UserAccount;
import com.jalvator.start.JobTestSupport;
import com.jalvator.usc.util.UscSharedPreferencesHelper;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The sign-in jobs from where a signed-out member lands (onboarding) against the server stand-in:
 * sign-up, log-in with a wrong and then the right password, the device hash both send, and a Google sign-in whose
 * account comes from a result shaped like the one the sign-in SDK returns, opened once though the screen turns.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

    @Before
    public void theSocialSdkStarted() {
        // The host creates no manifest providers at start; the social SDK's init provider that the manifest names
        // runs here, its background fetches held back.
        FacebookSdk.setExecutor(task -> { });
        Robolectric.setupContentProvider(FacebookInitProvider.class);
    }

    private TutorialActivity tutorial;

    @Test
    public void aNewMemberSignsUpFromOnboardingAndLandsOnTheMainScreen() throws Exception {
        Intent authIntent = tapInOnboarding(R.id.wizard_signup);
        assertEquals(AuthActivity.AuthMode.SIGNUP, authIntent.getSerializableExtra("EXTRA_AUTH_MODE"));

        AuthActivity auth = job.start(AuthActivity.class, authIntent);
        submit(auth, "new.member@mail.example", "Sunflower-Meadow-77");

        assertNotNull(awaitMainScreen(auth, authIntent));
        assertTrue(UserAccount.getInstance().isLoggedIn());
        assertEquals(201, shadowOf(auth).getResultCode());
    }

    @Test
    public void aMemberLogsInAfterAWrongPasswordShowedTheError() throws Exception {
        signUpAndSignOut("ben@mail.example", "Sunflower-Meadow-77");
        Intent authIntent = tapInOnboarding(R.id.wizard_login);
        AuthActivity auth = job.start(AuthActivity.class, authIntent);

        submit(auth, "ben@mail.example", "not-his-password");
        TextView error = auth.findViewById(R.id.tv_error_label);
        idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertFalse(error.getText().toString().isEmpty());
        assertFalse(UserAccount.getInstance().isLoggedIn());

        submit(auth, "ben@mail.example", "Sunflower-Meadow-77");
        assertNotNull(awaitMainScreen(auth, authIntent));
        assertTrue(UserAccount.getInstance().isLoggedIn());
    }

    // Sign-up and log-in send the device hash that the card wallet's provisioning keeps, the one stored when each began.
    @Test
    public void signUpAndLogInSendTheDeviceHashTheWalletKeeps() throws Exception {
        UscSharedPreferencesHelper.saveKeys("dat-1", "hash-at-sign-up");
        signUpAndSignOut("dev@mail.example", "Sunflower-Meadow-77");
        assertEquals("hash-at-sign-up", job.api().server.deviceHash("dev@mail.example"));

        UscSharedPreferencesHelper.saveKeys("dat-2", "hash-at-log-in");
        Intent authIntent = tapInOnboarding(R.id.wizard_login);
        AuthActivity auth = job.start(AuthActivity.class, authIntent);
        submit(auth, "dev@mail.example", "Sunflower-Meadow-77");
        assertNotNull(awaitMainScreen(auth, authIntent));
        assertEquals("hash-at-log-in", job.api().server.deviceHash("dev@mail.example"));
    }

    @Test
    public void aGoogleSignInWithTheAccountTheSdkReturnsSignsIn() throws Exception {
        Intent authIntent = tapInOnboarding(R.id.wizard_signup).putExtra("EXTRA_AUTH_MODE", AuthActivity.AuthMode.GOOGLE_SIGNUP);
        AuthActivity auth = job.start(AuthActivity.class, authIntent);
        idle();

        answerGoogleSignIn(auth, "g-4711", "gina@mail.example");

        assertNotNull(awaitMainScreen(auth, authIntent));
        assertTrue(UserAccount.getInstance().isLoggedIn());
    }

    // Turning the device while Google's sign-in is open rebuilds the sign-in screen; its kept fragment opens no second
    // sign-in.
    @Test
    public void aTurnedScreenDoesNotOpenGooglesSignInAgain() {
        Intent authIntent = tapInOnboarding(R.id.wizard_signup).putExtra("EXTRA_AUTH_MODE", AuthActivity.AuthMode.GOOGLE_SIGNUP);
        ActivityScenario<AuthActivity> scenario = job.launch(authIntent);
        idle();
        assertEquals(1000, shadowOf(JobTestSupport.activity(scenario)).getNextStartedActivityForResult().requestCode);

        scenario.recreate();
        idle();
        assertNull("no second sign-in", shadowOf(JobTestSupport.activity(scenario)).getNextStartedActivityForResult());
    }

    /** Google's sign-in, which the sign-in screen opened for request code 1000, answers with an account. */
    static void answerGoogleSignIn(AuthActivity auth, String id, String email) throws JSONException {
        ShadowActivity.IntentForResult signIn = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(1000, signIn.requestCode);
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"" + id + "\",\"email\":\"" + email + "\","
                + "\"displayName\":\"Gina\",\"givenName\":\"Gina\",\"familyName\":\"Rossi\",\"serverAuthCode\":\"stand-in-code-" + id + "\","
                + "\"expirationTime\":" + (System.currentTimeMillis() / 1000 + 3600) + ",\"obfuscatedIdentifier\":\"" + id + "\",\"grantedScopes\":[]}");
        Intent answer = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(auth).receiveResult(signIn.intent, Activity.RESULT_OK, answer);
    }

    /** Opens onboarding as the launcher hands a signed-out member to it, taps a button; the sign-in screen it opens. */
    private Intent tapInOnboarding(int buttonId) {
        tutorial = job.start(TutorialActivity.class, null);
        idle();
        assertNotNull(tutorial.findViewById(R.id.pager));
        tutorial.findViewById(buttonId).performClick();
        idle();
        ShadowActivity.IntentForResult started = shadowOf(tutorial).getNextStartedActivityForResult();
        assertEquals(AuthActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    /** Types the form and, after the pause in which the sign-up form rates the password, taps its button. */
    private void submit(AuthActivity auth, String email, String password) throws InterruptedException {
        idle();
        ((EditText) auth.findViewById(R.id.et_email)).setText(email);
        ((EditText) auth.findViewById(R.id.et_password)).setText(password);
        settle(500);
        auth.findViewById(R.id.register_button).performClick();
    }

    private void signUpAndSignOut(String email, String password) throws Exception {
        Intent authIntent = tapInOnboarding(R.id.wizard_signup);
        AuthActivity auth = job.start(AuthActivity.class, authIntent);
        submit(auth, email, password);
        awaitMainScreen(auth, authIntent);
        UserAccount.getInstance().signOut(false);
    }

    /**
     * The sign-in screen finishes with its result, which onboarding receives and answers by opening the
     * main screen; fails after ten seconds.
     */
    private Intent awaitMainScreen(AuthActivity auth, Intent authIntent) {
        // The looper's clock moves with the wait: the sign-in screen hands an SDK's result on after 100 ms.
        idleUntil(auth::isFinishing);
        shadowOf(tutorial).receiveResult(authIntent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        return awaitStarted(tutorial, DrawerActivity.class);
    }

    /** Runs the main looper until the activity starts one of the class; fails after ten seconds. */
    private static Intent awaitStarted(Activity activity, Class<?> target) {
        AtomicReference<Intent> found = new AtomicReference<>();
        idleUntil(() -> {
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && target.getName().equals(next.getComponent().getClassName())) {
                    found.set(next);
                }
            }
            return found.get() != null;
        });
        return found.get();
    }
}
