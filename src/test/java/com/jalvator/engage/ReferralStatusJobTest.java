package com.jalvator.engage;

import static com.jalvator.start.JobTestSupport.activity;
import static com.jalvator.start.JobTestSupport.idleUntil;
import static com.jalvator.start.JobTestSupport.open;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.ListView;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.api.model.ReferralMember;
import com.jalvator.data.UserAccount;
import com.jalvator.fragment.ReferralStatusFragment;
import com.jalvator.start.JobTestSupport;
import com.jalvator.util.SharedPreferencesHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The referral status screen lists the friends who joined with the member's referral code. */
@RunWith(RobolectricTestRunner.class)
public class ReferralStatusJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

    @Test
    public void aFriendWhoJoinedWithTheMembersCodeIsListed() throws Exception {
        job.signUp("ana@mail.example", "sunflower7");
        String code = UserAccount.getInstance().getReferrerId();
        UserAccount.getInstance().signOut(false);
        SharedPreferencesHelper.setReferrer(code);
        job.signUp("ben@mail.example", "sunflower7");
        UserAccount.getInstance().signOut(false);
        SharedPreferencesHelper.setReferrer(null);
        job.logIn("ana@mail.example", "sunflower7");

        Bundle args = new Bundle();
        args.putString("referTitle", "Referral status");
        DrawerActivity activity = activity(job.mainScreen());
        open(ReferralStatusFragment.class, args);
        idleUntil(() -> activity.getCurrentFragment() instanceof ReferralStatusFragment
                && activity.findViewById(R.id.referral_list) != null
                && ((ListView) activity.findViewById(R.id.referral_list)).getAdapter().getCount() > 2);
        ListView list = activity.findViewById(R.id.referral_list);
        // The terms header and the padding footer surround the friends' rows.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("ben@mail.example", ((ReferralMember) list.getAdapter().getItem(1)).getNameOrEmail());
    }
}
