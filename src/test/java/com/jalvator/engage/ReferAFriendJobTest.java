package com.jalvator.engage;

import static com.jalvator.start.JobTestSupport.activity;
import static com.jalvator.start.JobTestSupport.idleUntil;
import static com.jalvator.start.JobTestSupport.open;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.app.presentation.referafriend.ReferAFriendFragment;
import com.jalvator.fragment.TellAFriendFragment;
import com.jalvator.region.RegionManager;
import com.jalvator.start.JobTestSupport;
import com.jalvator.util.PicassoHelper;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Refer a friend, opened on the main screen: the program's page from the server and the member's link from the link
 * service, then the member shares them or copies them; in Canada the page, and the newer refer-a-friend screen, show the
 * program from the FEC server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferAFriendJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

    @After
    public void noCroutons() {
        // The crouton queue is the library's own and outlives the test's screen.
        Crouton.cancelAllCroutons();
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_US);
        // The newer screen's banner built the image loader on this test's application: let it go with it.
        PicassoHelper.releasePicasso();
    }

    // The page shows the program and the member's link; its share button shares the invitation, and its copy button
    // copies it, the main screen confirming the copy in a crouton over the screen.
    @Test
    public void theReferralPageShowsTheProgramAndSharesAndCopiesTheMembersInvitation() throws Exception {
        job.signUp("ana@mail.example", "sunflower7");
        DrawerActivity activity = activity(job.mainScreen());
        opensTheReferralPageWithTheProgram(activity);
        TextView link = activity.findViewById(R.id.copy_link_text_view);
        idleUntil(() -> link.length() > 0);
        assertTrue(link.getText().toString(), link.getText().toString().startsWith(job.api().server.secureBaseUrl()));

        activity.findViewById(R.id.refer_a_friend_share_button).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        Intent share = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals("Give your friends a bonus when they join. " + link.getText(), text);

        assertFalse(textsOf(activity.getWindow().getDecorView()).contains("Link copied"));
        activity.findViewById(R.id.refer_a_friend_copy_button).performClick();
        idleUntil(() -> textsOf(activity.getWindow().getDecorView()).contains("Link copied"));
    }

    // A Canadian member's referral page, and the newer refer-a-friend screen, show the program the FEC server sends.
    @Test
    public void inCanadaTheReferralScreensShowTheProgram() throws Exception {
        RegionManager.setTenantCode(RegionManager.TENANT_CODE_CA);
        job.signUpAtStandIn("apis/v2/members/create", "token", "pat@mail.example");
        DrawerActivity activity = activity(job.mainScreen());
        opensTheReferralPageWithTheProgram(activity);

        open(ReferAFriendFragment.class, null);
        idleUntil(() -> activity.getCurrentFragment() instanceof ReferAFriendFragment
                && ((TextView) activity.findViewById(R.id.raf_title_text_view)).length() > 0);
        assertEquals("Invite friends, get a bonus",
                ((TextView) activity.findViewById(R.id.raf_title_text_view)).getText().toString());
    }

    /** Opens the referral page and sees the program's title the server sends. */
    private static void opensTheReferralPageWithTheProgram(DrawerActivity activity) {
        open(TellAFriendFragment.class, null);
        idleUntil(() -> activity.getCurrentFragment() instanceof TellAFriendFragment
                && ((TextView) activity.findViewById(R.id.title_text_view)).length() > 0);
        assertEquals("Invite friends, get a bonus",
                ((TextView) activity.findViewById(R.id.title_text_view)).getText().toString());
    }
}
