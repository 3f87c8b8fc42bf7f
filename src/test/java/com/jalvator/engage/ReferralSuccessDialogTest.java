package com.jalvator.engage;

import static com.jalvator.start.JobTestSupport.idle;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.fragment.ReferAFriendSuccessDialogFragment;
import com.jalvator.start.JobTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The referral success dialog, shown over the main screen through its ButterKnife injector. */
@RunWith(RobolectricTestRunner.class)
public class ReferralSuccessDialogTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport();

    @Test
    public void successDialogNamesTheFriendOrCountsTheFriendsAndShowsTheBonus() {
        ActivityScenario<DrawerActivity> scenario = job.mainScreen();
        // show takes no activity, so idle() runs the pending fragment transaction before the
        // lookup.
        ReferAFriendSuccessDialogFragment.show("Ana", "1", "$10.00");
        idle();
        scenario.onActivity(activity -> {
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(ReferAFriendSuccessDialogFragment.class.getCanonicalName());
            assertNotNull(dialog);
            assertTrue(dialog.getDialog().isShowing());
            assertTrue(text(dialog.getDialog().findViewById(R.id.congrats_text_view)).contains("$10.00"));
            assertTrue(text(dialog.getDialog().findViewById(R.id.raf_message_text_view)).contains("Ana"));
            // The click happens inside onActivity, and the dialog's removal only shows after the
            // next idle().
            dialog.getDialog().findViewById(R.id.raf_success_negative_button).performClick();
        });
        idle();
        // With the dialog gone, the second show below adds a new dialog rather than finding the
        // old one.
        scenario.onActivity(activity -> assertNull(activity.getSupportFragmentManager()
                .findFragmentByTag(ReferAFriendSuccessDialogFragment.class.getCanonicalName())));

        ReferAFriendSuccessDialogFragment.show("Ana", "3", "$30.00");
        idle();
        scenario.onActivity(activity -> {
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(ReferAFriendSuccessDialogFragment.class.getCanonicalName());
            String message = text(dialog.getDialog().findViewById(R.id.raf_message_text_view));
            // With a count of 3, the message uses the number and the plural string, and the name
            // passed in doesn't appear.
            assertTrue(message, message.contains("3 " + activity.getString(R.string.refer_a_friend_success_friends)));
            assertTrue(message, !message.contains("Ana"));
        });
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}
