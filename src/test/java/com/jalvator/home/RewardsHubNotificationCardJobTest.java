/*
 * Checks that a member who has just joined sees the rewards hub's notification card on the home
 * feed. The test zeroes the hub repo's cache timestamp, then saves feature settings that switch
 * the onboarding service on for the US region. It signs up and opens the main screen, polls until
 * the progressive_snack view is visible, and checks its texts. The @After step resets
 * RewardsHubRepo's stored state.
 */
package com.jalvator.home;

import static com.jalvator.start.JobTestSupport.activity;
import static com.jalvator.start.JobTestSupport.idleUntil;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.test.core.app.ActivityScenario;

import com.google.gson.JsonParser;
import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.feature.onboarding.incentiveService.progressiveRewards.repository.RewardsHubRepo;
import com.jalvator.featureFlag.FeatureFlagManager;
import com.jalvator.start.JobTestSupport;
import com.valvilio.corebase.region.model.USRegion;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rewards hub's notification card that the home feed slides in: a member who has just joined is told so. */
@RunWith(RobolectricTestRunner.class)
public class RewardsHubNotificationCardJobTest {

    /**
     * The test signs up its own member, so it starts with none signed in.
     */
    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().signedOut().withStandIn();

    @After
    public void forgetTheHub() throws InterruptedException {
        // the hub's last answer too, which a later test's home feed would otherwise show
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> RewardsHubRepo.INSTANCE.reset(done));
    }

    @Test
    public void theHomeFeedSlidesInTheHubsCardOfTheJoinedStep() throws Exception {
        RewardsHubRepo.INSTANCE.setCacheTimestamp(0L);
        // The hub shows while the settings switch the incentive service on.
        FeatureFlagManager.saveSettings(JsonParser.parseString("{\"onboardingServiceEnabled\":true}").getAsJsonObject(),
                USRegion.INSTANCE);
        // Signs up before mainScreen, so the home feed opens for a member who has joined.
        job.signUpAtStandIn("api/v3/mobile/member", "ebtoken", "noor@mail.example");
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        DrawerActivity activity = activity(scenario);
        // The card may not exist until the feed has laid it out, and it may exist while still
        // hidden; both are checked on each poll.
        idleUntil(() -> {
            View card = activity.findViewById(R.id.progressive_snack);
            return card != null && card.getVisibility() == View.VISIBLE;
        });
        List<String> texts = textsOf(activity.findViewById(R.id.progressive_snack));
        // The card must show both the step's name and the joined message.
        assertTrue(texts.toString(), texts.contains("Join") && texts.contains("You're a member"));
    }
}
