package com.jalvator.engage;

import static com.jalvator.start.JobTestSupport.activity;
import static com.jalvator.start.JobTestSupport.idleUntil;
import static com.jalvator.start.JobTestSupport.open;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.data.UserAccount;
import com.jalvator.experimentService.ExperimentServiceManager;
import com.jalvator.fragment.ReferralStatusFragment;
import com.jalvator.fragment.TellAFriendFragment;
import com.jalvator.start.JobTestSupport;
import com.jalvator.util.ApptimizeHelper;
import com.jalvator.util.SharedPreferencesHelper;

import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Refer a friend for a member signed up with the server stand-in: the status screen shows each friend's status as the
 * stand-in keeps it, and an experiment variant the stand-in serves replaces the referral screen's title.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferralStatusAndVariantJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().signedOut().withStandIn();

    @Test
    public void theStatusScreenShowsEachFriendsStatusFromTheStandIn() throws Exception {
        job.signUp("ana@mail.example", "sunflower7");
        String code = UserAccount.getInstance().getReferrerId();
        UserAccount.getInstance().signOut(false);
        SharedPreferencesHelper.setReferrer(code);
        job.signUp("ben@mail.example", "sunflower7");
        UserAccount.getInstance().signOut(false);
        // Cleared so the pending referrer stays out of preferences once Ben's account exists.
        SharedPreferencesHelper.setReferrer(null);
        job.logIn("ana@mail.example", "sunflower7");

        DrawerActivity activity = activity(job.mainScreen());
        Bundle args = new Bundle();
        // The status fragment takes its title from the "referTitle" argument.
        args.putString("referTitle", "Referral status");
        open(ReferralStatusFragment.class, args);
        // The adapter must hold more than two entries before the row at position 1 is read below;
        // the other positions aren't checked.
        idleUntil(() -> activity.getCurrentFragment() instanceof ReferralStatusFragment
                && activity.findViewById(R.id.referral_list) != null
                && ((ListView) activity.findViewById(R.id.referral_list)).getAdapter().getCount() > 2);
        ListView list = activity.findViewById(R.id.referral_list);
        // getView with a null convertView builds the row from the adapter directly, so the check
        // doesn't depend on the row being laid out on screen.
        List<String> row = textsOf(list.getAdapter().getView(1, null, list));
        assertTrue(row.toString(), row.contains("ben@mail.example") && row.contains("Signed up"));
    }

    @Test
    public void anExperimentVariantFromTheStandInReplacesTheReferralTitle() throws Exception {
        // Set before sign-up, so the experiments the app fetches for this member include the
        // variation.
        job.api().server.setExperimentVariation(ApptimizeHelper.KEY_TAF_SHARE_LINK, "Give $40, get $40");
        job.signUp("cy@mail.example", "sunflower7");
        ExperimentServiceManager.saveExperiments(Collections.emptyMap()); // no answer from an earlier test
        ExperimentServiceManager.refreshExperiments();
        // The refresh works asynchronously, so the screen is opened only after the refreshed
        // experiments are in place.
        idleUntil(ExperimentServiceManager::hasExperiments);

        DrawerActivity activity = activity(job.mainScreen());
        open(TellAFriendFragment.class, null);
        idleUntil(() -> activity.getCurrentFragment() instanceof TellAFriendFragment
                && ((TextView) activity.findViewById(R.id.title_text_view)).length() > 0);
        assertEquals("Give $40, get $40", ((TextView) activity.findViewById(R.id.title_text_view)).getText().toString());
    }
}
