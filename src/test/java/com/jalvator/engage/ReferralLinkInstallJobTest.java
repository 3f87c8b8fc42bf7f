package com.jalvator.engage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonParser;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.api.model.ReferralMember;
import com.jalvator.data.UserAccount;
import com.jalvator.feature.splashScreen.SplashScreenActivity;
import com.jalvator.start.JobTestSupport;
import com.jalvator.task.V3FetchReferralStatusTask;
import com.jalvator.util.SharedPreferencesHelper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A friend taps a member's referral link, then installs and opens the app: the launcher's link session brings the
 * link's data back from the link service, the app keeps the member as the friend's referrer, the link's screen
 * opens in place of onboarding, and the friend's sign-up counts among the member's referrals.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferralLinkInstallJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

    @Test
    public void aFriendWhoInstallsThroughAMembersLinkSignsUpAsTheMembersReferral() throws Exception {
        job.signUp("ana@mail.example", "sunflower7");
        String referrerId = UserAccount.getInstance().getReferrerId();
        UserAccount.getInstance().signOut(false);
        // The link the member's app made (as BranchHelper makes the copy link), and the friend's tap on it.
        String link = JsonParser.parseString(post(job.api().server.secureBaseUrl() + "v1/url", "{\"channel\":\"Copy-Link\","
                + "\"data\":{\"referrerId\":\"" + referrerId + "\",\"$deeplink_path\":\"?referrerId=" + referrerId + "\"}}"))
                .getAsJsonObject().get("url").getAsString();
        HttpURLConnection tap = (HttpURLConnection) new URL(link).openConnection();
        assertEquals(204, tap.getResponseCode());

        job.launch(SplashScreenActivity.class);
        long end = System.currentTimeMillis() + 10_000;
        while (!referrerId.equals(SharedPreferencesHelper.getReferrerId()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); // the splash's clock stands while the link session answers
            Thread.sleep(10);
        }
        assertEquals(referrerId, SharedPreferencesHelper.getReferrerId());
        JobTestSupport.runClock(2_500);
        Intent next = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(DrawerActivity.class.getName(), next.getComponent().getClassName());

        // The friend signs up, and the member's referrals list the friend.
        job.signUp("ben@mail.example", "sunflower7");
        UserAccount.getInstance().signOut(false);
        job.logIn("ana@mail.example", "sunflower7");
        new V3FetchReferralStatusTask(true).execute();
        List<ReferralMember> referrals = job.api().await(V3FetchReferralStatusTask.FetchReferralStatusSuccessEvent.class).getReferrals();
        assertEquals("ben@mail.example", referrals.get(0).getNameOrEmail());
    }

    private static String post(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
