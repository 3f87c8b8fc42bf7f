/*
 * Checks the cash back details screen from a member record built in memory, with no network.
 * History mode lists the paid and lifetime amounts, and with nobody signed in, pending mode lists
 * nothing. Each test goes through open. It launches the main screen, puts the details fragment on
 * it with the mode in its arguments, and collects the row texts. It also checks the toolbar title
 * and that the empty text shows exactly when there are no rows.
 */
package com.jalvator.account;

import static com.jalvator.start.JobTestSupport.member;
import static com.jalvator.start.JobTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ActivityScenario;

import com.google.gson.JsonObject;
import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.fragment.MyJalvatorDetailsFragment;
import com.jalvator.start.JobTestSupport;
import com.jalvator.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My Account's cash back details, opened on the main screen as My Account opens them: the signed-in member's figures
 * for the mode asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountDetailsTest {

    /**
     * signedOut() leaves no member unless a test signs one in, which the second test relies on for
     * its empty screen.
     */
    @Rule
    public final JobTestSupport job = new JobTestSupport().onCallingThread().signedOut();

    @Test
    public void historyShowsTheSignedInMembersPaidAndLifetimeCashBack() {
        // member builds the account JSON for the given id and token; the cash back fields added
        // next are the figures the screen formats.
        JsonObject member = member("4711", "session-token-1");
        member.addProperty("currencyCode", "USD");
        member.addProperty("pendingCashBack", 3.25);
        member.addProperty("paidCashBack", 12.5);
        member.addProperty("lifetimeCashBack", 40.75);
        signIn(member);

        // History shows exactly two rows, paid then lifetime. The pending 3.25 is set but is not
        // either of them.
        List<String> rows = open(MyJalvatorDetailsFragment.JalvatorDetailsMode.HISTORY, "Payment History");
        assertEquals(2, rows.size());
        // Expected texts come from the app's own formatCurrency with the member's USD code, so the
        // check holds whatever symbol or separators that formatter produces.
        assertTrue(rows.get(0), rows.get(0).endsWith(StringHelper.formatCurrency(12.5, "USD")));
        assertTrue(rows.get(1), rows.get(1).endsWith(StringHelper.formatCurrency(40.75, "USD")));
    }

    @Test
    public void withoutAMemberTheScreenAsksToLogIn() {
        // With no signIn, the screen has no member figures, and open asserts that the empty text
        // is visible.
        List<String> rows = open(MyJalvatorDetailsFragment.JalvatorDetailsMode.PENDING, "Pending Cash Back");
        assertTrue(rows.isEmpty());
    }

    /** Opens the details in the given mode; returns the rows shown, after checking the title and the empty text. */
    private static List<String> open(MyJalvatorDetailsFragment.JalvatorDetailsMode mode, String title) {
        Bundle args = new Bundle();
        // keyMode is the argument key the fragment is given its mode under; the enum goes in as a
        // Serializable.
        args.putSerializable("keyMode", mode);
        List<String> rows = new ArrayList<>();
        // try-with-resources closes the scenario, so the texts are copied into a list this method
        // owns before the activity goes away.
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            JobTestSupport.open(MyJalvatorDetailsFragment.class, args);
            scenario.onActivity(activity -> {
                MyJalvatorDetailsFragment shown = (MyJalvatorDetailsFragment) activity.getCurrentFragment();
                Toolbar toolbar = activity.findViewById(R.id.toolbar);
                assertEquals(title, String.valueOf(toolbar.getTitle()));
                LinearLayout list = shown.requireView().findViewById(R.id.my_jalvator_details_rows);
                for (int i = 0; i < list.getChildCount(); i++) {
                    rows.add(((TextView) list.getChildAt(i)).getText().toString());
                }
                View empty = shown.requireView().findViewById(R.id.my_jalvator_details_empty);
                // The empty text and the rows exclude each other: the empty text is VISIBLE when
                // no row was added and GONE otherwise.
                assertEquals(rows.isEmpty() ? View.VISIBLE : View.GONE, empty.getVisibility());
            });
        }
        return rows;
    }
}
