package com.jalvator.engage;

import static com.jalvator.start.JobTestSupport.activity;
import static com.jalvator.start.JobTestSupport.idleUntil;
import static com.jalvator.start.JobTestSupport.open;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.app.presentation.referafriend.ReferAFriendFragment;
import com.jalvator.data.UserAccount;
import com.jalvator.start.JobTestSupport;
import com.jalvator.util.PicassoHelper;
import com.jalvator.util.SharedPreferencesHelper;

import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The newer refer-a-friend screen, which the home feed's and My Account's refer items open: its view model reads the
 * program and the member's referred friends through the interactors and repositories from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferAFriendScreenJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

    @After
    public void tearDown() {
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
    }
}
