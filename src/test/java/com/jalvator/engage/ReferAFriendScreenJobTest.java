package com.jalvator.engage;

import static com.jalvator.start.JobTestSupport.activity;
import static com.jalvator.start.JobTestSupport.idleUntil;
import static com.jalvator.start.JobTestSupport.open;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.app.presentation.referafriend.ReferAFriendFragment;
import com.jalvator.data.UserAccount;
import com.jalvator.start.JobTestSupport;
import com.jalvator.util.PicassoHelper;
import com.jalvator.util.SharedPreferencesHelper;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The newer refer-a-friend screen, which the home feed's and My Account's refer items open: its view model reads the
 * program and the member's referred friends through the interactors and repositories from the server stand-in, and the
 * member's link from the link service.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferAFriendScreenJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

    @After
    public void tearDown() {
        // The crouton queue is the library's own and outlives the test's screen.
        Crouton.cancelAllCroutons();
        // The screen's banner built the image loader on this test's application: let it go with it.
        PicassoHelper.releasePicasso();
    }

    @Test
    public void theScreenShowsTheProgramAndTheFriendTheMemberReferred() throws Exception {
        job.signUp("ana@mail.example", "sunflower7");
        String code = UserAccount.getInstance().getReferrerId();
        UserAccount.getInstance().signOut(false);
        SharedPreferencesHelper.setReferrer(code);
        job.signUp("ben@mail.example", "sunflower7");
        UserAccount.getInstance().signOut(false);
        SharedPreferencesHelper.setReferrer(null);
        job.logIn("ana@mail.example", "sunflower7");

        DrawerActivity activity = activity(job.mainScreen());
        open(ReferAFriendFragment.class, null);
        idleUntil(() -> activity.getCurrentFragment() instanceof ReferAFriendFragment
                && ((TextView) activity.findViewById(R.id.raf_title_text_view)).length() > 0);
        assertEquals("Invite friends, get a bonus",
                ((TextView) activity.findViewById(R.id.raf_title_text_view)).getText().toString());
        idleUntil(() -> activity.findViewById(R.id.raf_friends_layout).getVisibility() == View.VISIBLE);
        List<String> rows = textsOf(activity.findViewById(R.id.raf_friends_list));
        assertEquals(rows.toString(), 1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("ben") && rows.get(0).endsWith("Signed up"));

        // The link service makes the member's link after the screen bound: the box shows it, and Copy copies it.
        TextView link = activity.findViewById(R.id.raf_link_text_view);
        idleUntil(() -> link.getText().toString().equals(UserAccount.getInstance().getCopyLinkReferralUrl()));
        assertTrue(link.getText().toString(), link.getText().toString().startsWith(job.api().server.secureBaseUrl()));
        activity.findViewById(R.id.raf_copy_button).performClick();
        idleUntil(() -> textsOf(activity.getWindow().getDecorView()).contains("Link copied"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
