/*
 * Tests that onboarding shows a sign-up bonus once the app settings carry a current promotion. The
 * test sets the promotion list as a US feature flag at the server, fetches the settings and waits
 * for the merchant-settings event, and only then starts onboarding and reads its bonus label.
 */
package com.jalvator.auth;

import static com.jalvator.start.JobTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.jalvator.R;
import com.jalvator.activity.TutorialActivity;
import com.jalvator.start.JobTestSupport;
import com.jalvator.task.FetchAppSettingsTask;
import com.jalvator.util.AppSettingsHelper;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A sign-up bonus promotion that the region's settings answer with turns onboarding into its promotion variant,
 * which shows the promotion's bonus.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingPromotionJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

    @Test
    public void aRunningSignUpPromotionOfTheSettingsShowsItsBonusOnOnboarding() throws Exception {
        // Seconds, not milliseconds, as the promotion's dates are given here.
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> promotion = new LinkedHashMap<>();
        promotion.put("title", "Bonus week");
        promotion.put("bonusAmount", "25");
        // One minute back to one hour ahead: with now at 1000, the window runs from 940 to 4600,
        // so it is running while the test checks.
        promotion.put("startDate", now - 60);
        promotion.put("endDate", now + 3600);
        job.api().server.setFeatureFlag("US", "signUpBonusPromotions", Collections.singletonList(promotion));
        new FetchAppSettingsTask().execute();
        // Onboarding has to start after this event, so that it reads the updated settings.
        job.api().await(AppSettingsHelper.MerchantSettingsUpdatedEvent.class);

        TutorialActivity tutorial = job.start(TutorialActivity.class, null);
        idle();
        TextView bonus = tutorial.findViewById(R.id.tutorial_bonus_label);
        assertEquals(View.VISIBLE, bonus.getVisibility());
        // The label's text is the failure message, so a wrong amount shows what was displayed.
        assertTrue(bonus.getText().toString(), bonus.getText().toString().contains("$25"));
    }
}
