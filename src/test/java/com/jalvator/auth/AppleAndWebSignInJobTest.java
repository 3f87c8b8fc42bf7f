/*
 * Covers web-based sign-in by starting screens through the job rule from intents Robolectric
 * recorded. In two tests the verification screen launches the Apple page for result, and that page
 * is started from the recorded intent. One test then calls the page's JavaScript bridge directly
 * with a JSON answer, and expects the page to finish with RESULT_OK and an AppleMember extra built
 * from that JSON. The other posts an unrelated bus event and expects the page to stay open. The
 * third sends an explicit broadcast to AuthBroadcastReceiver, and expects the application to start
 * an activity for the carried link with local storage enabled.
 */
package com.jalvator.auth;

import static com.jalvator.start.JobTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.jalvator.R;
import com.jalvator.activity.AppleAuthWebviewActivity;
import com.jalvator.activity.JalvatorActivity;
import com.jalvator.activity.VerificationActivity;
import com.jalvator.feature.auth.socialAuth.apple.config.AppleAuthFeatureConfig;
import com.jalvator.start.JobTestSupport;
import com.jalvator.usecase.socialauthusingweb.AuthBroadcastReceiver;
import com.valvilio.corebase.utils.RxEventBus;
import com.valvilio.feature_apple_auth.AppleAuthJSInterface;
import com.valvilio.feature_apple_auth.models.responses.apple.AppleMember;
import com.valvilio.rewardsbrowser.helpcenter.HelpCenterBrowserFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Sign-in through web pages: Apple's sign-in page, opened from the verification screen, answers through its bridge
 * and the member it names goes back to that screen as the page's result (other events on the bus leave the page
 * open); the web sign-in pages' return broadcast opens the link it carries.
 */
@RunWith(RobolectricTestRunner.class)
public class AppleAndWebSignInJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().signedOut().withStandIn();

    @Rule
    public final DeviceKeyStore keyStore = new DeviceKeyStore();

    @Test
    public void theApplePageAnswerReturnsTheMemberToTheScreenThatOpenedIt() {
        Context context = ApplicationProvider.getApplicationContext();
        VerificationActivity screen = job.start(VerificationActivity.class, new Intent(context, VerificationActivity.class));

        AppleAuthWebviewActivity.start(screen, AppleAuthFeatureConfig.INSTANCE.getAuthUrl(), "Apple");
        // Removes the recorded launch intent from the shadow, so a second call would return the
        // next one, or null.
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        AppleAuthWebviewActivity page = job.start(AppleAuthWebviewActivity.class, opened.intent);
        WebView web = ((HelpCenterBrowserFragment) page.getSupportFragmentManager()
                .findFragmentById(R.id.container)).getWebView();
        // The page loads the configured URL exactly, with nothing appended.
        assertEquals(AppleAuthFeatureConfig.INSTANCE.getAuthUrl(), shadowOf(web).getLastLoadedUrl());

        // The object the page registered under this name; calling it here plays the page's script.
        AppleAuthJSInterface bridge = (AppleAuthJSInterface) shadowOf(web).getJavascriptInterface("AppleAuthJSInterface");
        // The JSON's "code" value becomes the grant code: "grant-1" here, read back by
        // getGrantCode below.
        bridge.appleAuthSuccess("{\"code\":\"grant-1\",\"id_token\":\"t\",\"state\":\"s\","
                + "\"email\":\"ann@mail.example\",\"firstName\":\"Ann\",\"lastName\":\"Lee\"}");
        // Runs queued main-thread work so the page can react before it is checked.
        idle();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The member travels in the result intent under "key_apple_member".
        AppleMember member = shadowOf(page).getResultIntent().getParcelableExtra("key_apple_member");
        assertEquals("grant-1", member.getGrantCode());
        assertEquals("ann@mail.example", member.getEmail());
    }

    @Test
    public void anotherEventOnTheBusLeavesTheApplePageOpen() {
        Context context = ApplicationProvider.getApplicationContext();
        VerificationActivity screen = job.start(VerificationActivity.class, new Intent(context, VerificationActivity.class));
        AppleAuthWebviewActivity.start(screen, AppleAuthFeatureConfig.INSTANCE.getAuthUrl(), "Apple");
        AppleAuthWebviewActivity page = job.start(AppleAuthWebviewActivity.class,
                shadowOf(screen).getNextStartedActivityForResult().intent);

        // Any bus event other than the sign-in answer must not close the page.
        RxEventBus.post(new JalvatorActivity.HideKeyboardRequestedEvent());
        idle();
        assertFalse("the sign-in page stays open", page.isFinishing());
    }

    @Test
    public void theWebSignInReturnOpensItsLink() {
        Context context = ApplicationProvider.getApplicationContext();
        context.sendBroadcast(new Intent(context, AuthBroadcastReceiver.class)
                .putExtra("link", "https://help.example/welcome"));
        idle();

        // The start is read from the application's shadow, not an activity's, because only the
        // application context is involved here.
        Intent started = shadowOf((android.app.Application) context).getNextStartedActivity();
        assertNotNull("the link's screen opens", started);
        assertEquals("https://help.example/welcome", String.valueOf(started.getData()));
        // The default is false, so this passes only when the extra was set to true.
        assertTrue(started.getBooleanExtra("EXTRA_ENABLE_LOCAL_STORAGE", false));
    }
}
