package com.jalvator.home;

import static com.jalvator.start.JobTestSupport.activity;
import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.idleUntil;
import static com.jalvator.start.JobTestSupport.open;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.data.UserAccount;
import com.jalvator.feature.onboarding.incentiveService.progressiveRewards.ChampionsRewardsHubWelcomeFragment;
import com.jalvator.feature.onboarding.incentiveService.progressiveRewards.repository.RewardsHubRepo;
import com.jalvator.fragment.HomeFeedFragment;
import com.jalvator.start.JobTestSupport;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rewards hub's welcome screen that the home feed opens when the hub's answer carries a splash: a member back
 * from a first shopping trip is shown that step over the home feed, and its button returns to the feed.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardsHubWelcomeJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().signedOut().withStandIn();

    @After
    public void forgetTheHub() {
        RewardsHubRepo.INSTANCE.setCacheTimestamp(0L);
    }

    @Test
    public void theHomeFeedOpensTheHubsSplashOfTheMembersLastStep() throws Exception {
        RewardsHubRepo.INSTANCE.setCacheTimestamp(0L);
        job.signUpAtStandIn("api/v3/mobile/member", "ebtoken", "ines@mail.example");
        // A shopping trip through the app at a seed store.
        new OkHttpClient().newCall(new Request.Builder()
                .url(job.api().server.baseUrl() + "api/v3/mobile/member/trackingticket?storeId=101")
                .header("ebtoken", UserAccount.getInstance().getEbToken()).build()).execute().close();

        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        DrawerActivity activity = activity(scenario);
        open(HomeFeedFragment.class, new Bundle());
        idleUntil(() -> activity.getCurrentFragment() instanceof ChampionsRewardsHubWelcomeFragment
                && activity.getCurrentFragment().getView() != null);
        List<String> texts = textsOf(activity.getCurrentFragment().requireView());
        assertTrue(texts.toString(), texts.contains("Make your first shopping trip") && texts.contains("Shop a store through the app"));

        activity.getCurrentFragment().requireView().findViewById(R.id.rewardsHubWelcomeButton).performClick();
        idle();
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof HomeFeedFragment);
    }
}
