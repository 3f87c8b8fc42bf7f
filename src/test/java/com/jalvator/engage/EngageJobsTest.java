/*
 * Runs three referral and campaign jobs under a rule that runs work on the calling thread and
 * starts signed out. The referral info dialog is shown over the main screen for a member with a
 * creation date, checked for its text and closed by its button. A debug campaign row is built
 * straight from its adapter, its texts are read, and its tap is caught on the event bus. The
 * referral summary model's texts and colour span are checked against the tenant's default sign-up
 * bonus.
 */
package com.jalvator.engage;

import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.member;
import static com.jalvator.start.JobTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.adapter.DebugViewCampaignAdapter;
import com.jalvator.data.UserAccount;
import com.jalvator.database.room.entity.ScheduledCampaignModel;
import com.jalvator.api.TenantManager;
import com.jalvator.fragment.ReferralStatusInfoDialogFragment;
import com.jalvator.model.TellAFriendSummaryBonusModel;
import com.jalvator.start.JobTestSupport;
import com.jalvator.util.StringHelper;
import com.jalvator.util.DateFormatterFeatureConfig;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Subscription;

/** Referral, campaign and debug jobs, run from the main screen as the program joins them. */
@RunWith(RobolectricTestRunner.class)
public class EngageJobsTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().signedOut();

    @Test
    public void referralInfoDialogTellsTheMemberSinceWhenReferralsCountAndClosesOnItsButton() {
        JsonObject member = member("4711", "session-token-1");
        member.addProperty("createdDate", "2024-03-05");
        signIn(member);
        // Formats the account's creation date as MMM d, yyyy; the dialog's text must contain
        // exactly this string.
        String since = UserAccount.getInstance().getFormattedDate("MMM d, yyyy");
        // A null here means the creation date given above was not taken from the member.
        assertNotNull(since);

        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        // show takes no activity; the idle after it lets the dialog attach to the main screen's
        // fragment manager.
        ReferralStatusInfoDialogFragment.show();
        idle();
        scenario.onActivity(activity -> {
            // The dialog is looked up with its canonical class name as the tag; a null means it
            // never attached.
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(ReferralStatusInfoDialogFragment.class.getCanonicalName());
            assertNotNull(dialog);
            assertTrue(dialog.getDialog().isShowing());
            // The extra section stays hidden for this member, so only the text section is checked.
            assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.section).getVisibility());
            String text = ((TextView) dialog.getDialog().findViewById(R.id.section_text_view)).getText().toString();
            assertTrue(text, text.contains(since));
            TextView ok = dialog.getDialog().findViewById(R.id.dialog_ok_button);
            assertEquals(activity.getString(R.string.referral_status_info_ok), ok.getText().toString());
            ok.performClick();
        });
        // Drains the looper so the dismissal started by the button completes; after that the tag
        // must find nothing.
        idle();
        scenario.onActivity(activity -> assertNull(activity.getSupportFragmentManager()
                .findFragmentByTag(ReferralStatusInfoDialogFragment.class.getCanonicalName())));
    }

    @Test
    public void scheduledCampaignDebugRowShowsItsDatesAndPostsTheTappedCampaign() {
        ScheduledCampaignModel campaign = new ScheduledCampaignModel();
        campaign.setTitle("Spring sale");
        campaign.setCampaignName("spring-2025");
        // Dates are in epoch seconds: 1,700,000,000 s is formatted as 1,700,000,000,000 ms, and
        // the end of 0 is shown as a dash.
        campaign.setStartDate(1_700_000_000L);
        campaign.setEndDate(0L);
        DebugViewCampaignAdapter adapter = new DebugViewCampaignAdapter(new ArrayList<>(Collections.singletonList(campaign)));

        List<Object> posted = new ArrayList<>();
        // Collects every event posted on the bus; it is unsubscribed in finally so it does not
        // keep collecting in later tests.
        Subscription subscription = RxEventBus.toObservable().subscribe(posted::add);
        try {
            // The FrameLayout only serves as the parent passed to getView; the row is never
            // attached.
            View row = adapter.getView(0, null, new FrameLayout(ApplicationProvider.getApplicationContext()));
            assertEquals("Spring sale", text(row, R.id.item_debug_campaign_title));
            assertEquals("spring-2025", text(row, R.id.item_debug_campaign_name));
            assertEquals(DateFormatterFeatureConfig.formatDate(1_700_000_000_000L, "MM/dd/yyyy h:mm a"),
                    text(row, R.id.item_debug_start_date));
            assertEquals("-", text(row, R.id.item_debug_end_date));

            row.findViewById(R.id.item_debug_campaign_view).performClick();
            idle();
            // Other events may be on the bus too; the loop keeps the last click event it finds.
            DebugViewCampaignAdapter.ScheduledCampaignClickedEvent clicked = null;
            for (Object event : posted) {
                if (event instanceof DebugViewCampaignAdapter.ScheduledCampaignClickedEvent) {
                    clicked = (DebugViewCampaignAdapter.ScheduledCampaignClickedEvent) event;
                }
            }
            assertNotNull(clicked);
            // The event must carry the very instance the adapter was given, not an equal copy.
            assertSame(campaign, clicked.campaign);
        } finally {
            subscription.unsubscribe();
        }
    }

    @Test
    public void referralSummaryPaysTheSignUpBonusPerQualifiedFriendAndColoursTheAmount() {
        // Five friends signed up and three qualified, as the count texts checked below show.
        TellAFriendSummaryBonusModel summary = new TellAFriendSummaryBonusModel(5, 3);
        // The bonus is paid per qualified friend: three times the tenant's default sign-up bonus,
        // formatted with its currency, so a bonus of 10 gives the text for 30.
        String amount = StringHelper.getCashStringWithCurrency(3 * TenantManager.getInstance().getDefaultSignUpBonus(), null);
        assertEquals(amount, summary.getBonusAmountText());

        SpannableString styled = summary.getStyledBonusText();
        ForegroundColorSpan[] spans = styled.getSpans(0, styled.length(), ForegroundColorSpan.class);
        // There must be exactly one colour span, and it must cover the amount and nothing else.
        assertEquals(1, spans.length);
        assertEquals(amount, styled.subSequence(styled.getSpanStart(spans[0]), styled.getSpanEnd(spans[0])).toString());
        assertEquals("5", summary.getSignedUpCountText());
        // The qualified message only has to contain the digit 3 somewhere.
        assertTrue(summary.getQualifiedCountMessage().contains("3"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
