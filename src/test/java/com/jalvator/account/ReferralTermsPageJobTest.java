/*
 * Signs up a member at the test server and opens the referral screen. It waits until the title has
 * text and the terms link is visible, then taps the link. The terms fragment must open and show
 * the program's terms text exactly.
 */
package com.jalvator.account;

import static com.jalvator.start.JobTestSupport.activity;
import static com.jalvator.start.JobTestSupport.idle;
import static com.jalvator.start.JobTestSupport.idleUntil;
import static com.jalvator.start.JobTestSupport.open;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.fragment.TellAFriendFragment;
import com.jalvator.fragment.TermsAndConditionsFragment;
import com.jalvator.start.JobTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The referral screen's terms link opens the terms page with the program's terms from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReferralTermsPageJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

    @Test
    public void theTermsLinkShowsTheProgramsTerms() throws Exception {
        job.signUp("ida@mail.example", "sunflower7");
        DrawerActivity activity = activity(job.mainScreen());
        open(TellAFriendFragment.class, null);
        // A non-empty title and a visible link show that the screen's data has arrived; clicking
        // earlier could reach a link not yet shown.
        idleUntil(() -> activity.getCurrentFragment() instanceof TellAFriendFragment
                && ((TextView) activity.findViewById(R.id.title_text_view)).length() > 0
                && activity.findViewById(R.id.terms_and_conditions_text_view).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.terms_and_conditions_text_view).performClick();
        idleUntil(() -> activity.getCurrentFragment() instanceof TermsAndConditionsFragment
                && activity.getCurrentFragment().getView() != null);
        // The extra idle lets the terms fragment fill its text view after its view is created.
        idle();
        TextView terms = activity.getCurrentFragment().requireView().findViewById(R.id.text_view_terms_and_conditions);
        assertEquals("Bonus paid after the friend's first qualifying purchase.", terms.getText().toString());
    }
}
