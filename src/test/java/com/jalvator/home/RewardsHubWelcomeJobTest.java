package com.jalvator.home;

import static com.jalvator.start.JobTestSupport.activity;
import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.idleUntil;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ActivityScenario;

import com.google.gson.JsonParser;
import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.data.UserAccount;
import com.jalvator.feature.onboarding.incentiveService.progressiveRewards.ChampionsRewardsHubWelcomeFragment;
import com.jalvator.feature.onboarding.incentiveService.progressiveRewards.RewardsHubBottomSheetModal;
import com.jalvator.feature.onboarding.incentiveService.progressiveRewards.repository.RewardsHubRepo;
import com.jalvator.featureFlag.FeatureFlagManager;
import com.jalvator.fragment.HomeFeedFragment;
import com.jalvator.start.JobTestSupport;
import com.valvilio.corebase.region.model.USRegion;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rewards hub's welcome screen that the home feed opens when the hub's answer carries a splash: a member back
 * from a first shopping trip is shown that step over the home feed, and its button returns to the feed, where the
 * hub's sheet (its second-chance offer) offers the next step.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardsHubWelcomeJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().signedOut().withStandIn();

    @After
    public void forgetTheHub() throws InterruptedException {
        // the hub's last answer too, which a later test's home feed would otherwise show
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> RewardsHubRepo.INSTANCE.reset(done));
    }

    @Test
    public void theHomeFeedOpensTheHubsSplashOfTheLastStepThenItsSheetOffersTheNext() throws Exception {
        RewardsHubRepo.INSTANCE.setCacheTimestamp(0L);
        // The hub shows while the settings switch the incentive service on.
        FeatureFlagManager.saveSettings(JsonParser.parseString("{\"onboardingServiceEnabled\":true}").getAsJsonObject(),
                USRegion.INSTANCE);
        job.signUpAtStandIn("api/v3/mobile/member", "ebtoken", "ines@mail.example");
        // A shopping trip through the app at a seed store.
        new OkHttpClient().newCall(new Request.Builder()
                .url(job.api().server.baseUrl() + "api/v3/mobile/member/trackingticket?storeId=101")
                .header("ebtoken", UserAccount.getInstance().getEbToken()).build()).execute().close();

        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        DrawerActivity activity = activity(scenario);
        idleUntil(() -> activity.getCurrentFragment() instanceof ChampionsRewardsHubWelcomeFragment
                && activity.getCurrentFragment().getView() != null);
        List<String> texts = textsOf(activity.getCurrentFragment().requireView());
        assertTrue(texts.toString(), texts.contains("Make your first shopping trip") && texts.contains("Shop a store through the app"));

        activity.getCurrentFragment().requireView().findViewById(R.id.rewardsHubWelcomeButton).performClick();
        idle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof HomeFeedFragment);
        // Back on the feed, the hub's sheet offers the member's next step.
        idleUntil(() -> sheet(activity) != null);
        List<String> offer = textsOf(sheet(activity).getDialog().getWindow().getDecorView());
        assertTrue(offer.toString(), offer.contains("Earn your first cash back")
                && offer.contains("Cash back shows once your order is confirmed"));
    }

    /** The rewards hub's sheet shown over the main screen, or null. */
    private static RewardsHubBottomSheetModal sheet(DrawerActivity activity) {
        for (Fragment shown : activity.getSupportFragmentManager().getFragments()) {
            if (shown instanceof RewardsHubBottomSheetModal && ((RewardsHubBottomSheetModal) shown).getDialog() != null) {
                return (RewardsHubBottomSheetModal) shown;
            }
        }
        return null;
    }
}
