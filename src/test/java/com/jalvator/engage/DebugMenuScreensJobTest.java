/*
 * Drives three debug screens through the menu helper shared with DebugScreensJobTest and checks
 * what each leaves behind. A scheduled campaign is written to the database and then tapped, which
 * moves the shown clock and keeps the chosen radio buttons when the screen is reopened. Key and
 * value fields build an in-app message whose view must show the typed value. The forced password
 * reset button writes its option to the app preferences. The campaign test empties the campaign
 * table when it ends, pass or fail.
 */
package com.jalvator.engage;

import static com.jalvator.start.JobTestSupport.find;
import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.idleUntil;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.database.RewardsDatabase;
import com.jalvator.database.room.entity.ScheduledCampaignModel;
import com.jalvator.start.JobTestSupport;
import com.jalvator.util.DateFormatterFeatureConfig;
import com.jalvator.util.SharedPreferencesHelper;
import com.jalvator.view.AppboyDefaultInAppMessageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The debug menu's scheduled campaign, in-app message and forced password reset screens, opened by its buttons. */
@RunWith(RobolectricTestRunner.class)
public class DebugMenuScreensJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport();

    @Test
    public void aTappedCampaignMovesTheClockToItsChosenMomentAndTheScreenKeepsTheChoice() {
        // start is in epoch seconds, one day (86,400 s) ahead of now; the campaign is built from
        // start and from start plus another day.
        long start = System.currentTimeMillis() / 1000 + 86_400;
        ScheduledCampaignModel campaign = new ScheduledCampaignModel(start + 86_400, start, "Spring sale", "spring", 5L, "SALE");
        RewardsDatabase.getRewardsDatabase().scheduledCampaignDao().replaceAll(new ArrayList<>(Collections.singletonList(campaign)));
        try {
            ActivityScenario<DrawerActivity> scenario = openDebugScreen(R.string.debug_scheduled_campaigns);
            scenario.onActivity(activity -> {
                ((RadioButton) activity.findViewById(R.id.campaignTimeThreeHoursButton)).setChecked(true);
                ((RadioButton) activity.findViewById(R.id.campaignStatusBeforeStartButton)).setChecked(true);
                ListView campaigns = activity.findViewById(R.id.campaignListView);
                // The list must hold exactly the campaign written above; a leftover row would fail
                // this count.
                assertEquals(1, campaigns.getAdapter().getCount());
                // getView builds a fresh row for position 0 rather than taking the one on screen;
                // clicking its item view is the tap under test, the same click that EngageJobsTest
                // catches on the event bus.
                campaigns.getAdapter().getView(0, null, campaigns).findViewById(R.id.item_debug_campaign_view).performClick();
            });
            // Drains the looper so whatever the tap queued has run before the clock label is read.
            idle();
            // With three hours and before start chosen, the clock must read start minus 10,800 s,
            // converted to milliseconds and formatted with the same helper and pattern; a start at
            // 6:00 PM gives 3:00 PM on that day.
            scenario.onActivity(activity -> assertEquals(
                    DateFormatterFeatureConfig.formatDate((start - 3 * 3600) * 1000L, "MM/dd/yyyy h:mm a"),
                    ((TextView) activity.findViewById(R.id.currentTimeTextView)).getText().toString()));

            // The choice is applied after six seconds; the screen opened again shows it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            // Reopening goes through the whole menu path again; both buttons must come back
            // checked, so the choice has to outlive the views it was made on.
            openDebugScreen(R.string.debug_scheduled_campaigns).onActivity(activity -> {
                assertTrue(((RadioButton) activity.findViewById(R.id.campaignTimeThreeHoursButton)).isChecked());
                assertTrue(((RadioButton) activity.findViewById(R.id.campaignStatusBeforeStartButton)).isChecked());
            });
        } finally {
            // Runs on failure too, so the campaign row does not reach later tests.
            RewardsDatabase.getRewardsDatabase().scheduledCampaignDao().deleteAll();
        }
    }

    @Test
    public void anInAppMessageBuiltOnItsScreenIsShownWithTheExtrasTypedIn() {
        ActivityScenario<DrawerActivity> scenario = openDebugScreen(R.string.debug_appboy);
        scenario.onActivity(activity -> {
            ((EditText) activity.findViewById(R.id.key1EditText)).setText("description");
            ((EditText) activity.findViewById(R.id.value1EditText)).setText(" Typed on the debug screen ");
            // The promo button builds the message from the key and value fields, here a
            // description extra.
            activity.findViewById(R.id.promoButton).performClick();
        });
        AtomicReference<AppboyDefaultInAppMessageView> shown = new AtomicReference<>();
        // Polls, draining the looper, until a message view appears anywhere under the window's
        // decor view; the AtomicReference hands it out of the lambda.
        scenario.onActivity(activity -> idleUntil(() -> {
            shown.set(find(activity.getWindow().getDecorView(), AppboyDefaultInAppMessageView.class));
            return shown.get() != null;
        }));
        // contains matches a whole text of the view, so this passes only if one text equals the
        // typed value without its surrounding spaces; on failure the message lists every text
        // found.
        assertTrue(textsOf(shown.get()).toString(), textsOf(shown.get()).contains("Typed on the debug screen"));
    }

    @Test
    public void theForcedPasswordResetScreenClearsTheChosenOption() {
        openDebugScreen(R.string.debug_force_password_reset)
                .onActivity(activity -> activity.findViewById(R.id.forcePasswordResetButton).performClick());
        idle();
        // The click must store the string none under this key; a key that is missing reads as null
        // and fails.
        assertEquals("none", SharedPreferencesHelper.getAppPreferences().getString("DEBUG_FORCE_PASSWORD_RESET_OPTION", null));
    }

    /** Opens the debug menu on the main screen and taps its item of the title. */
    private ActivityScenario<DrawerActivity> openDebugScreen(int title) {
        // Passes this class's rule, so the menu opens under this class's default setup.
        return DebugScreensJobTest.openDebugScreen(job, title);
    }
}
