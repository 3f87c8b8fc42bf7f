package com.jalvator.engage;

import static com.jalvator.start.JobTestSupport.activity;
import static com.jalvator.start.JobTestSupport.member;
import static com.jalvator.start.JobTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.data.UserAccount;
import com.jalvator.experimentService.ExperimentServiceManager;
import com.jalvator.feature.discovery.home.config.HomeFeatureConfig;
import com.jalvator.fragment.HomeFeedFragment;
import com.jalvator.region.RegionManager;
import com.jalvator.start.JobTestSupport;
import com.jalvator.util.StringHelper;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The card issuer's banner: the main screen watches its fragments, and a few seconds after a feed screen starts
 * it shows the banner to a US member in the issuer's give-back program, while the member's flag is on.
 */
@RunWith(RobolectricTestRunner.class)
public class CardIssuerBannerJobTest {

    private static final String FLAG = "show-amex-notification-card-mobile-usa";

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

    @Before
    public void aMemberInTheGiveBackProgram() {
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_US);
        JsonObject member = member("4711", "session-token-1");
        member.addProperty("cardIssuerGiveBack", true);
        UserAccount.saveMember(member);
    }

    @Test
    public void theBannerShowsOnTheHomeFeedWhenItsFlagIsOn() throws Exception {
        job.api().server.setExperimentVariation(FLAG, "true");
        fetchFlags();
        assertTrue(bannerShown());
    }

    @Test
    public void theBannerStaysHiddenWhenItsFlagIsOff() throws Exception {
        job.api().server.setExperimentVariation(FLAG, "false");
        fetchFlags();
        assertFalse(bannerShown());
    }

    private static void fetchFlags() throws InterruptedException {
        ExperimentServiceManager.saveExperiments(Collections.emptyMap()); // no answer from an earlier test
        ExperimentServiceManager.refreshExperiments();
        long end = System.currentTimeMillis() + 10_000;
        while (!ExperimentServiceManager.hasExperiments() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    /** Opens the main screen on the home feed and waits past the banner's delay; whether the banner's text shows. */
    private boolean bannerShown() {
        DrawerActivity activity = activity(job.mainScreen());
        // The home screen, as the main screen opens it (the account screen's home item, a feed link).
        open(HomeFeatureConfig.INSTANCE.getHomeFragmentClass(), new Bundle());
        assertEquals(HomeFeedFragment.class, activity.getCurrentFragment().getClass());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return hasText(activity.findViewById(R.id.coordinatorLayout),
                StringHelper.getString(R.string.amex_card_notification_snackbar_message));
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
