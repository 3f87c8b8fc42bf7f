/*
 * Checks the home feed's rewards hub progress bar without the JobTestSupport rule. setUp makes
 * RxJava computation work run immediately, signs out any member, zeroes the hub cache timestamp
 * and switches the incentive flag on. It then starts an ApiStandIn server and signs a new member
 * up over OkHttp, saving the account built from the answer. Both tests wait for the home feed
 * fetch event, then poll the main looper until the bar shows or the hub flow leaves Loading.
 * tearDown resets the hub, signs out, closes the server and resets the RxJava hooks.
 */
package com.jalvator.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.data.UserAccount;
import com.jalvator.feature.onboarding.incentiveService.progressiveRewards.repository.RewardsHubRepo;
import com.jalvator.featureFlag.FeatureFlagManager;
import com.jalvator.net.ApiStandIn;
import com.jalvator.network.model.ApiResult;
import com.jalvator.task.FetchHomeFeedSuccessEvent;
import com.valvilio.corebase.region.model.USRegion;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.MutableStateFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * The post-sign-up rewards hub's progress bar over the home feed: a member who has just joined is shown the next
 * step the stand-in names, fetched when the home feed first asks for the bar.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardsHubProgressBarJobTest {

    private ApiStandIn api;

    @Before
    public void setUp() throws Exception {
        // Computation work becomes immediate, so Rx work runs on the calling thread;
        // RxJavaHooks.reset in tearDown undoes this.
        RxJavaHooks.setOnComputationScheduler(scheduler -> Schedulers.immediate());
        UserAccount.refreshAccount();
        UserAccount.getInstance().signOut(false);
        // The cache timestamp is zeroed so that a time set by another test plays no part here.
        RewardsHubRepo.INSTANCE.setCacheTimestamp(0L);
        // The hub shows while the settings switch the incentive service on.
        switchTheHub(true);
        api = new ApiStandIn();
        Request signUp = new Request.Builder().url(api.server.baseUrl() + "api/v3/mobile/member")
                .post(RequestBody.create("{\"emailAddress\":\"kim@mail.example\",\"password\":\"Harbor-Lantern-52\"}",
                        MediaType.get("application/json"))).build();
        try (Response answer = new OkHttpClient().newCall(signUp).execute()) {
            JsonObject member = JsonParser.parseString(answer.body().string()).getAsJsonObject();
            // The token comes back in the ebtoken header, not in the body, so it is copied into
            // the member JSON before the account is built and saved.
            member.addProperty("ebtoken", answer.header("ebtoken"));
            new UserAccount(member).save();
        }
    }

    @After
    public void tearDown() throws InterruptedException {
        // the hub's last answer too, which a later test's home feed would otherwise show
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> RewardsHubRepo.INSTANCE.reset(done));
        UserAccount.getInstance().signOut(false);
        api.close();
        RxJavaHooks.reset();
    }

    @Test
    public void aNewMemberSeesTheFirstShoppingTripAsTheNextStep() throws Exception {
        // the main screen opens on the home feed
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            api.await(FetchHomeFeedSuccessEvent.class);
            String[] shown = new String[2];
            // Polling stops once the title has text or after ten seconds, so a missing bar fails
            // on the assertions with null instead of hanging.
            long end = System.currentTimeMillis() + 10_000;
            while (shown[0] == null && System.currentTimeMillis() < end) {
                // Each pass idles the main looper so posted UI work runs, and the short sleep
                // gives the background fetch time.
                shadowOf(Looper.getMainLooper()).idle();
                scenario.onActivity(activity -> {
                    TextView title = activity.findViewById(R.id.feedProgressTitle);
                    // Only a shown, non-empty title counts; an empty bar that is laid out does not
                    // end the wait.
                    if (title != null && title.isShown() && title.getText().length() > 0) {
                        shown[0] = title.getText().toString();
                        shown[1] = ((TextView) activity.findViewById(R.id.feedProgressSubtitle)).getText().toString();
                    }
                });
                Thread.sleep(10);
            }
            assertEquals("Make your first shopping trip", shown[0]);
            assertEquals("Shop a store through the app", shown[1]);
        }
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void whileTheHubIsSwitchedOffTheHomeFeedShowsNoProgressBar() throws Exception {
        switchTheHub(false);
        ((MutableStateFlow) RewardsHubRepo.INSTANCE.getRewardsHubFlow()).setValue(ApiResult.Loading.INSTANCE);
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            api.await(FetchHomeFeedSuccessEvent.class);
            // the home feed asks for the bar: the hub is forgotten, not fetched
            long end = System.currentTimeMillis() + 10_000;
            // The loop runs while the flow still holds Loading, for at most ten seconds; one more
            // idle afterwards runs any work the change posted.
            while (RewardsHubRepo.INSTANCE.getRewardsHubFlow().getValue() == ApiResult.Loading.INSTANCE
                    && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The value must be Reset, not a fetched result, which shows the hub was dropped
            // rather than requested.
            assertTrue(String.valueOf(RewardsHubRepo.INSTANCE.getRewardsHubFlow().getValue()),
                    RewardsHubRepo.INSTANCE.getRewardsHubFlow().getValue() == ApiResult.Reset.INSTANCE);
            scenario.onActivity(activity -> {
                TextView title = activity.findViewById(R.id.feedProgressTitle);
                assertFalse(title != null && title.isShown() && title.getText().length() > 0);
            });
        }
    }

    private static void switchTheHub(boolean on) {
        // The settings JSON holds only onboardingServiceEnabled, saved for the US region, with the
        // boolean spliced in as true or false.
        FeatureFlagManager.saveSettings(JsonParser.parseString("{\"onboardingServiceEnabled\":" + on + "}").getAsJsonObject(),
                USRegion.INSTANCE);
    }
}
