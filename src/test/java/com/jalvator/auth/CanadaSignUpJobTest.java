package com.jalvator.auth;

import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.idleUntil;
import static com.jalvator.start.JobTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.jalvator.R;
import com.jalvator.activity.AuthActivity;
import com.jalvator.activity.TutorialActivity;
import com.jalvator.data.UserAccount;
import com.jalvator.region.RegionManager;
import com.jalvator.start.JobTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * In the Canadian region, whose member API is the FEC one, a new member signs up from onboarding's sign-up form
 * against the server stand-in and the sign-in screen closes signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class CanadaSignUpJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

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
    public void aNewMemberSignsUpThroughTheFecApiFromOnboarding() throws Exception {
        TutorialActivity tutorial = job.start(TutorialActivity.class, null);
        idle();
        tutorial.findViewById(R.id.wizard_signup).performClick();
        idle();
        Intent authIntent = shadowOf(tutorial).getNextStartedActivityForResult().intent;
        AuthActivity auth = job.start(AuthActivity.class, authIntent);
        idle();

        ((EditText) auth.findViewById(R.id.et_email)).setText("lea@mail.example");
        ((EditText) auth.findViewById(R.id.et_password)).setText("Sunflower-Meadow-77");
        settle(500);
        auth.findViewById(R.id.register_button).performClick();

        idleUntil(auth::isFinishing);
        assertTrue(UserAccount.getInstance().isLoggedIn());
        assertEquals(201, shadowOf(auth).getResultCode());
    }
}
