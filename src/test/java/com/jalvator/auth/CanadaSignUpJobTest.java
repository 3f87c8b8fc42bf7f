package com.jalvator.auth;

import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.idleUntil;
import static com.jalvator.start.JobTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jalvator.R;
import com.jalvator.activity.AuthActivity;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.activity.TutorialActivity;
import com.jalvator.data.UserAccount;
import com.jalvator.region.RegionManager;
import com.jalvator.start.JobTestSupport;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * In the Canadian region, whose member API is the FEC one, a new member signs up from onboarding's sign-up form
 * against the server stand-in and lands on the main screen; the form's newsletter box, left unticked, turns the
 * member's newsletter off at the stand-in, and ticked before joining with Google, leaves it on.
 */
@RunWith(RobolectricTestRunner.class)
public class CanadaSignUpJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

    private TutorialActivity tutorial;
    private Intent authIntent;

    @Before
    public void inCanada() {
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_CA);
        JobTestSupport.startSocialSdk();
    }

    @After
    public void backToTheUs() {
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_US);
    }

    @Test
    public void aNewMemberSignsUpThroughTheFecApiAndLandsOnTheMainScreen() throws Exception {
        signUp("lea@mail.example", true);

        job.api().await(UserAccount.FetchUserDetailsSucceededEvent.class);

        assertTrue(UserAccount.getInstance().isLoggedIn());
        assertEquals("lea@mail.example", UserAccount.getInstance().getEmail());
        assertFalse(UserAccount.getUserToken().isEmpty());
    }

    @Test
    public void theNewsletterBoxLeftUntickedTurnsTheNewsletterOffAtTheStandIn() throws Exception {
        signUp("noah@mail.example", false);

        idleUntil(() -> !newsletterAtStandIn());
    }

    // A new member who ticks the newsletter box and joins with Google keeps the newsletter on at the stand-in.
    @Test
    public void theNewsletterBoxTickedOnAGoogleSignUpKeepsTheNewsletterOnAtTheStandIn() throws Exception {
        AuthActivity auth = signUpForm(true);
        auth.findViewById(R.id.gp_button).performClick();
        idle();
        SignInJobsTest.answerGoogleSignIn(auth, "g-5150", "maya@mail.example");

        idleUntil(auth::isFinishing);
        job.api().await(UserAccount.FetchUserDetailsSucceededEvent.class);
        settle(1_000);
        assertTrue(newsletterAtStandIn());
    }

    /** Opens onboarding's sign-up form and ticks its newsletter box or not. */
    private AuthActivity signUpForm(boolean newsletter) {
        tutorial = job.start(TutorialActivity.class, null);
        idle();
        tutorial.findViewById(R.id.wizard_signup).performClick();
        idle();
        authIntent = shadowOf(tutorial).getNextStartedActivityForResult().intent;
        AuthActivity auth = job.start(AuthActivity.class, authIntent);
        idle();
        ((CheckBox) auth.findViewById(R.id.et_newsletter_checkbox)).setChecked(newsletter);
        return auth;
    }

    /** Signs up from onboarding's form with the newsletter box ticked or not; returns once the main screen opens. */
    private void signUp(String email, boolean newsletter) throws InterruptedException {
        AuthActivity auth = signUpForm(newsletter);
        ((EditText) auth.findViewById(R.id.et_email)).setText(email);
        ((EditText) auth.findViewById(R.id.et_password)).setText("Sunflower-Meadow-77");
        settle(500);
        auth.findViewById(R.id.register_button).performClick();

        idleUntil(auth::isFinishing);
        assertEquals(201, shadowOf(auth).getResultCode());
        shadowOf(tutorial).receiveResult(authIntent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        idleUntil(() -> {
            Intent next = shadowOf(tutorial).getNextStartedActivity();
            return next != null && DrawerActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    /** The member's newsletter subscription as the stand-in keeps it. */
    private boolean newsletterAtStandIn() throws IOException {
        Request list = new Request.Builder().url(job.api().server.baseUrl() + "apis/v1/members/subscriptions")
                .header("token", UserAccount.getUserToken()).build();
        try (Response answer = new OkHttpClient().newCall(list).execute()) {
            for (JsonElement s : JsonParser.parseString(answer.body().string()).getAsJsonObject().getAsJsonArray("subscriptions")) {
                if ("emailNewsLetterSubscription".equals(s.getAsJsonObject().get("name").getAsString())) {
                    return s.getAsJsonObject().get("status").getAsBoolean();
                }
            }
        }
        throw new AssertionError("no newsletter subscription");
    }
}
