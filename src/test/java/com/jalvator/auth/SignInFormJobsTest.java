/*
 * Tests more jobs of the sign-in screen reached from onboarding. open() starts onboarding, taps a
 * button and starts the AuthActivity from the intent onboarding started for a result, keeping both
 * in fields that awaitMainScreen() later uses to hand the result back and wait for DrawerActivity.
 * The password test reads the strength label after each input settles. The Smart Lock test first
 * signs a member up and out, then feeds a Credential in through onActivityResult. The Facebook
 * tests set the SDK's current AccessToken before tapping its button, then either post a profile
 * response on the app's event bus or expect the SDK's own log-in screen.
 */
package com.jalvator.auth;

import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.idleUntil;
import static com.jalvator.start.JobTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.credentials.Credential;
import com.jalvator.R;
import com.jalvator.activity.AuthActivity;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.activity.TutorialActivity;
import com.jalvator.data.UserAccount;
import com.jalvator.event.FacebookMeRequestCompletedEvent;
import com.jalvator.start.JobTestSupport;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.StringHelper;
import com.jalvator.util.managers.SmartLockManager;

import java.util.Collections;
import java.util.Date;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The sign-in form's other jobs from onboarding against the server stand-in: the sign-up form rates the password as
 * it is typed; a credential that Google's Smart Lock picker hands back fills the log-in form, which then signs in;
 * the form's Facebook button signs in with the token the social SDK holds, the member's profile answered as the
 * SDK's profile request answers, and opens the SDK's log-in when that token has expired.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInFormJobsTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

    /**
     * Both fields are set by open(), so awaitMainScreen() must only run after it.
     */
    private TutorialActivity tutorial;
    private Intent authIntent;

    @Before
    public void theSocialSdkStarted() {
        // Started before each test, ahead of the AccessToken and FacebookSdk calls the Facebook
        // tests make.
        JobTestSupport.startSocialSdk();
    }

    @After
    public void noSocialToken() {
        // The current token is static SDK state and would otherwise reach the next test.
        AccessToken.setCurrentAccessToken(null);
    }

    @Test
    public void theSignUpFormRatesAWeakAndAStrongPassword() throws Exception {
        AuthActivity auth = open(R.id.wizard_signup);
        TextView rating = auth.findViewById(R.id.tv_password_strength);
        ((EditText) auth.findViewById(R.id.et_email)).setText("rita@mail.example");

        ((EditText) auth.findViewById(R.id.et_password)).setText("password");
        // The rating updates after the text changes; settling lets that update run before the
        // label is read.
        settle(500);
        // endsWith lets the label put text before the rating itself.
        assertTrue(rating.getText().toString().endsWith(StringHelper.getString(R.string.password_strength_too_guessable)));

        ((EditText) auth.findViewById(R.id.et_password)).setText("Sunflower-Meadow-77-Quartz-Kettle");
        settle(500);
        assertTrue(rating.getText().toString().endsWith(StringHelper.getString(R.string.password_strength_secure)));
    }

    @Test
    public void aCredentialFromTheSmartLockPickerFillsTheLogInFormAndSignsIn() throws Exception {
        // The member must exist at the server for the log-in below to succeed.
        job.signUp("sam@mail.example", "Sunflower-Meadow-77");
        // Leaves the app signed out again, so onboarding offers its log-in form.
        UserAccount.getInstance().signOut(false);
        AuthActivity auth = open(R.id.wizard_login);

        Credential saved = SmartLockManager.createCredential("sam@mail.example", "Sunflower-Meadow-77");
        // Delivers the picker's answer directly, using the request code the manager reads and the
        // credential under Credential.EXTRA_KEY.
        shadowOf(auth).callOnActivityResult(SmartLockManager.REQUEST_CODE_READ, Activity.RESULT_OK,
                new Intent().putExtra(Credential.EXTRA_KEY, saved));
        idle();
        assertEquals("sam@mail.example", ((EditText) auth.findViewById(R.id.et_email)).getText().toString());
        assertEquals("Sunflower-Meadow-77", ((EditText) auth.findViewById(R.id.et_password)).getText().toString());

        // The same button submits the log-in form.
        auth.findViewById(R.id.register_button).performClick();
        awaitMainScreen(auth);
        assertTrue(UserAccount.getInstance().isLoggedIn());
    }

    @Test
    public void theFacebookButtonSignsInWithTheSdksToken() throws Exception {
        // No expiration date is given here, unlike the token in the expired-token test.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-4711", FacebookSdk.getApplicationId(), "fb-4711",
                Collections.singleton("email"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null));
        AuthActivity auth = open(R.id.wizard_signup);
        auth.findViewById(R.id.fb_button).performClick();
        idle();

        FacebookMeRequestCompletedEvent me = new FacebookMeRequestCompletedEvent();
        String profile = "{\"id\":\"fb-4711\",\"email\":\"fiona@mail.example\",\"first_name\":\"Fiona\",\"last_name\":\"Berg\"}";
        // The profile's id matches the token's user id, fb-4711.
        me.response = new GraphResponse(new GraphRequest(), null, profile, new JSONObject(profile));
        // The sign-in screen picks the profile up from this event on the app's bus, as it would
        // the SDK request's answer.
        RxEventBus.post(me);

        awaitMainScreen(auth);
        assertTrue(UserAccount.getInstance().isLoggedIn());
        assertEquals("fiona@mail.example", UserAccount.getInstance().getEmail());
    }

    @Test
    public void anExpiredSdkTokenOpensTheSdksLogInInsteadOfAskingForTheProfile() throws Exception {
        // Expiring 60000 ms, one minute, before now makes the token already expired when the
        // button is tapped.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-4711", FacebookSdk.getApplicationId(), "fb-4711",
                Collections.singleton("email"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(System.currentTimeMillis() - 60000L), null, null));
        AuthActivity auth = open(R.id.wizard_signup);
        auth.findViewById(R.id.fb_button).performClick();
        idle();

        // The SDK's log-in is started for a result, not with a plain start.
        ShadowActivity.IntentForResult login = shadowOf(auth).getNextStartedActivityForResult();
        assertNotNull(login);
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());
    }

    /** Opens onboarding, taps its button and starts the sign-in screen it opens. */
    private AuthActivity open(int buttonId) {
        tutorial = job.start(TutorialActivity.class, null);
        idle();
        tutorial.findViewById(buttonId).performClick();
        idle();
        // Onboarding starts the sign-in screen for a result; its intent is kept so
        // awaitMainScreen() can answer it.
        authIntent = shadowOf(tutorial).getNextStartedActivityForResult().intent;
        AuthActivity auth = job.start(AuthActivity.class, authIntent);
        idle();
        return auth;
    }

    /** The sign-in screen finishes signed in; onboarding, handed its result, opens the main screen. */
    private void awaitMainScreen(AuthActivity auth) {
        idleUntil(auth::isFinishing);
        // receiveResult finds onboarding's request code by matching this intent, so it must be the
        // one kept by open().
        shadowOf(tutorial).receiveResult(authIntent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        idleUntil(() -> {
            // Each call removes the intent it returns, so polling works through any other started
            // activities until it reaches the main screen's.
            Intent next = shadowOf(tutorial).getNextStartedActivity();
            return next != null && DrawerActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }
}
