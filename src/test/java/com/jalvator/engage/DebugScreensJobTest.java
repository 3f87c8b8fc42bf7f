package com.jalvator.engage;

import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.member;
import static com.jalvator.start.JobTestSupport.open;
import static com.jalvator.start.JobTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.data.UserAccount;
import com.jalvator.fragment.DebugFragmentWrapper;
import com.jalvator.fragment.PersonalizedPushCampaignFragment;
import com.jalvator.start.JobTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Screens of the debug menu, opened from the main screen's debug item by the menu's buttons. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

    @Test
    public void theEbtokenScreenReplacesTheMembersSessionTokenWithTheOneTypedIn() {
        // Signs in member 4711 with the first token, which the screen must show before any edit.
        signIn(member("4711", "session-token-1"));
        ActivityScenario<DrawerActivity> scenario = openDebugScreen(job, R.string.debug_set_ebtoken);
        scenario.onActivity(activity -> {
            assertEquals("session-token-1", text(activity, R.id.currentEbtokenTextView));
            ((EditText) activity.findViewById(R.id.ebtokenEditText)).setText("session-\ntoken-2");
            activity.findViewById(R.id.saveEbtokenButton).performClick();
            // Read in the same callback with no idling, so the label must update as part of the
            // click itself.
            assertEquals("session-token-2", text(activity, R.id.currentEbtokenTextView));
        });
        // The account singleton must hold the new token too, so the change outlives the screen.
        assertEquals("session-token-2", UserAccount.getInstance().getEbtoken());
    }

    @Test
    public void theCampaignScreenOpensTheCampaignOfTheIdTypedIn() {
        ActivityScenario<DrawerActivity> scenario = openDebugScreen(job, R.string.debug_campaigns);
        scenario.onActivity(activity -> {
            ((EditText) activity.findViewById(R.id.campaignIdEditText)).setText("903");
            activity.findViewById(R.id.campaignButton).performClick();
        });
        // Drains the looper so the fragment switch started by the click has happened before the
        // current fragment is read.
        idle();
        scenario.onActivity(activity -> {
            assertTrue(activity.getCurrentFragment() instanceof PersonalizedPushCampaignFragment);
            // The typed text 903 must reach the fragment as the long 903 under campaign_id.
            assertEquals(903L, activity.getCurrentFragment().getArguments().getLong("campaign_id"));
        });
    }

    /** Opens the debug menu on the main screen and taps its item of the title. */
    static ActivityScenario<DrawerActivity> openDebugScreen(JobTestSupport job, int title) {
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        // Shows the debug menu fragment, with no arguments, on the main screen just opened.
        open(DebugFragmentWrapper.class, null);
        scenario.onActivity(activity -> {
            LinearLayout items = activity.getCurrentFragment().requireView().findViewById(R.id.debug_menu_items);
            // Each child of the item list is cast to Button; a child of another type would throw
            // here.
            for (int i = 0; i < items.getChildCount(); i++) {
                Button item = (Button) items.getChildAt(i);
                // Matches on the resolved title text and clicks every match; if none matches,
                // nothing is clicked and the caller's view lookups fail later.
                if (item.getText().toString().equals(activity.getString(title))) {
                    item.performClick();
                }
            }
        });
        // Lets the clicked screen finish opening before the scenario is returned.
        idle();
        return scenario;
    }

    private static String text(DrawerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
