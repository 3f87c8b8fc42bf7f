package com.jalvator.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ActivityScenario;

import com.google.gson.JsonObject;
import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.data.UserAccount;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.fragment.MyJalvatorDetailsFragment;
import com.jalvator.util.StringHelper;
import com.valvilio.corebase.utils.RxEventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * My Account's cash back details, opened on the main screen as My Account opens them: the signed-in member's figures
 * for the mode asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountDetailsTest {

    @Before
    public void subscribeOnTheCallingThread() {
        RxJavaHooks.setOnComputationScheduler(scheduler -> Schedulers.immediate());
        UserAccount.refreshAccount();
        UserAccount.getInstance().signOut(false);
    }

    @After
    public void reset() {
        UserAccount.getInstance().signOut(false);
        RxJavaHooks.reset();
    }

    @Test
    public void historyShowsTheSignedInMembersPaidAndLifetimeCashBack() {
        JsonObject member = new JsonObject();
        member.addProperty("memberId", "4711");
        member.addProperty("ebtoken", "session-token-1");
        member.addProperty("currencyCode", "USD");
        member.addProperty("pendingCashBack", 3.25);
        member.addProperty("paidCashBack", 12.5);
        member.addProperty("lifetimeCashBack", 40.75);
        JsonObject response = new JsonObject();
        response.add("member", member);
        new UserAccount(response).save();

        List<String> rows = open(MyJalvatorDetailsFragment.JalvatorDetailsMode.HISTORY, "Payment History");
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).endsWith(StringHelper.formatCurrency(12.5, "USD")));
        assertTrue(rows.get(1), rows.get(1).endsWith(StringHelper.formatCurrency(40.75, "USD")));
    }

    @Test
    public void withoutAMemberTheScreenAsksToLogIn() {
        List<String> rows = open(MyJalvatorDetailsFragment.JalvatorDetailsMode.PENDING, "Pending Cash Back");
        assertTrue(rows.isEmpty());
    }

    /** Opens the details in the given mode; returns the rows shown, after checking the title and the empty text. */
    private static List<String> open(MyJalvatorDetailsFragment.JalvatorDetailsMode mode, String title) {
        Bundle args = new Bundle();
        args.putSerializable("keyMode", mode);
        List<String> rows = new ArrayList<>();
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            RxEventBus.post(new LaunchFragmentEvent(0, args, MyJalvatorDetailsFragment.class));
            idle();
            scenario.onActivity(activity -> {
                MyJalvatorDetailsFragment shown = (MyJalvatorDetailsFragment) activity.getCurrentFragment();
                Toolbar toolbar = activity.findViewById(R.id.toolbar);
                assertEquals(title, String.valueOf(toolbar.getTitle()));
                LinearLayout list = shown.requireView().findViewById(R.id.my_jalvator_details_rows);
                for (int i = 0; i < list.getChildCount(); i++) {
                    rows.add(((TextView) list.getChildAt(i)).getText().toString());
                }
                View empty = shown.requireView().findViewById(R.id.my_jalvator_details_empty);
                assertEquals(rows.isEmpty() ? View.VISIBLE : View.GONE, empty.getVisibility());
            });
        }
        return rows;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
}
