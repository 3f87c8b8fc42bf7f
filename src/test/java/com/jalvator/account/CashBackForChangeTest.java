/*
 * Two Robolectric tests of the Cash Back for Change screen for a member signed up on the local
 * server that job.api() exposes. The first flips the donation switch and polls the server's status
 * endpoint with OkHttp until it reports true. It then opens the screen in a new activity and waits
 * for the switch to show checked. The second taps learn more and checks the path of the web page
 * that opens. The feature config's cache is cleared before and after each test, so no cached state
 * passes between tests.
 */
package com.jalvator.account;

import static com.jalvator.start.JobTestSupport.activity;
import static com.jalvator.start.JobTestSupport.idleUntil;
import static com.jalvator.start.JobTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import androidx.appcompat.widget.SwitchCompat;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.data.UserAccount;
import com.jalvator.feature.myAccount.cashbackForChange.CashbackForChangeFeatureConfig;
import com.jalvator.fragment.CashBackForChangeFragment;
import com.jalvator.fragment.WebViewFragment;
import com.jalvator.start.JobTestSupport;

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
 * Cash Back for Change against the server stand-in: the screen shows the member's donation switch as
 * the service holds it, a tap on the switch is stored there, and "learn more" opens the program's page.
 */
@RunWith(RobolectricTestRunner.class)
public class CashBackForChangeTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

    @Before
    public void signedInAgainstTheStandIn() throws Exception {
        // The cache is cleared before the sign-up, so a config cached by an earlier test cannot
        // decide what this screen shows.
        CashbackForChangeFeatureConfig.Companion.getInstance().clearCache();
        // ebtoken is also the header name that serverSaysOn sends with the member's token.
        job.signUpAtStandIn("api/v3/mobile/member", "ebtoken", "gil@mail.example");
    }

    @After
    public void clearTheFeatureCache() {
        CashbackForChangeFeatureConfig.Companion.getInstance().clearCache();
    }

    @Test
    public void theDonationSwitchIsStoredAndShownOnReopening() throws Exception {
        // The first scenario is closed before the screen is reopened, so the second check sees a
        // freshly created activity rather than the views that were tapped.
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            open(CashBackForChangeFragment.class, null);
            // The screen is built asynchronously, so the test polls until the switch exists before
            // reading it.
            idleUntil(() -> find(scenario) != null);
            // A new member's switch starts off, which makes the tap below a change to on.
            assertFalse(find(scenario).isChecked());
            scenario.onActivity(activity -> find(scenario).performClick());
            // The wait ends only when the server itself reports the change, not when the switch
            // alone shows it.
            idleUntil(this::serverSaysOn);
        }
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        open(CashBackForChangeFragment.class, null);
        // find returns null until the screen's views exist, so the wait needs both the switch and
        // its checked state.
        idleUntil(() -> find(scenario) != null && find(scenario).isChecked());
        assertTrue(find(scenario).isChecked());
    }

    // The stand-in's site URL, like any API base, ends with the slash that the page's path starts with.
    @Test
    public void learnMoreOpensTheProgramsPage() {
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        open(CashBackForChangeFragment.class, null);
        idleUntil(() -> find(scenario) != null);
        scenario.onActivity(activity -> activity.findViewById(R.id.learnMoreButton).performClick());
        // The wait ends once a WebViewFragment is the activity's current fragment.
        idleUntil(() -> activity(scenario).getCurrentFragment() instanceof WebViewFragment);
        String url = ((WebViewFragment) activity(scenario).getCurrentFragment()).getUrl();
        // Only the path is compared, so the test holds whatever host and port the server runs on;
        // the full URL is the failure message.
        assertEquals(url, "/cash-back-for-change.htm", Uri.parse(url).getPath());
    }

    private boolean serverSaysOn() throws Exception {
        // The status is read with a separate OkHttpClient against the server's base URL, with the
        // member's token in the ebtoken header.
        Request status = new Request.Builder().url(job.api().server.baseUrl() + "api/v2/cb4c/member/donation/status")
                .header("ebtoken", UserAccount.getInstance().getEbToken()).build();
        try (Response answer = new OkHttpClient().newCall(status).execute()) {
            // Any response body that contains "true" counts as on.
            return answer.body().string().contains("true");
        }
    }

    private static SwitchCompat find(ActivityScenario<DrawerActivity> scenario) {
        // A one-element array lets the lambda hand back the view, since a Java lambda cannot
        // assign to a local variable.
        SwitchCompat[] found = new SwitchCompat[1];
        // The result is null until the layout with the switch is in the activity, and the
        // idleUntil callers rely on that.
        scenario.onActivity(activity -> found[0] = activity.findViewById(R.id.donationStatusSwitch));
        return found[0];
    }
}
