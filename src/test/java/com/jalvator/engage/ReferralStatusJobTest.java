package com.jalvator.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.api.EndpointManager;
import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.api.model.ReferralMember;
import com.jalvator.data.UserAccount;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.fragment.ReferralStatusFragment;
import com.jalvator.task.V3LoginTask;
import com.jalvator.task.V3SignupTask;
import com.jalvator.util.SharedPreferencesHelper;
import com.valvilio.corebase.utils.RxEventBus;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

/** The referral status screen lists the friends who joined with the member's referral code. */
@RunWith(RobolectricTestRunner.class)
public class ReferralStatusJobTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        String url = server.baseUrl();
        SharedPreferencesHelper.setEndpoint(EndpointManager.CUSTOM);
        SharedPreferencesHelper.saveCustomEndpoints(url, url, url, url, url, url, url);
        JalvatorUpdatedApis.clearCache();
        UserAccount.refreshAccount();
        UserAccount.getInstance().signOut(false);
    }

    @After
    public void tearDown() {
        UserAccount.getInstance().signOut(false);
        server.close();
        JalvatorUpdatedApis.clearCache();
    }

    @Test
    public void aFriendWhoJoinedWithTheMembersCodeIsListed() {
        new V3SignupTask("ana@mail.example", "sunflower7").execute();
        idleUntil(() -> UserAccount.getInstance().isLoggedIn());
        String code = UserAccount.getInstance().getReferrerId();
        UserAccount.getInstance().signOut(false);
        SharedPreferencesHelper.setReferrer(code);
        new V3SignupTask("ben@mail.example", "sunflower7").execute();
        idleUntil(() -> UserAccount.getInstance().isLoggedIn());
        UserAccount.getInstance().signOut(false);
        SharedPreferencesHelper.setReferrer(null);
        new V3LoginTask("ana@mail.example", "sunflower7").execute();
        idleUntil(() -> UserAccount.getInstance().isLoggedIn());

        Bundle args = new Bundle();
        args.putString("referTitle", "Referral status");
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            RxEventBus.post(new LaunchFragmentEvent(0, args, ReferralStatusFragment.class));
            AtomicReference<DrawerActivity> shown = new AtomicReference<>();
            scenario.onActivity(shown::set);
            DrawerActivity activity = shown.get();
            idleUntil(() -> activity.getCurrentFragment() instanceof ReferralStatusFragment
                    && activity.findViewById(R.id.referral_list) != null
                    && ((ListView) activity.findViewById(R.id.referral_list)).getAdapter().getCount() > 2);
            ListView list = activity.findViewById(R.id.referral_list);
            // The terms header and the padding footer surround the friends' rows.
            assertEquals(3, list.getAdapter().getCount());
            assertEquals("ben@mail.example", ((ReferralMember) list.getAdapter().getItem(1)).getNameOrEmail());
        }
    }

    private static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
