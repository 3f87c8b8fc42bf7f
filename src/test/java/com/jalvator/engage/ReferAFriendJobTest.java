package com.jalvator.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;

import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.api.EndpointManager;
import com.jalvator.api.JalvatorUpdatedApis;
import com.jalvator.data.UserAccount;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.fragment.TellAFriendFragment;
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

/** Refer a friend, opened on the main screen: the program's page from the server, then the member shares it. */
@RunWith(RobolectricTestRunner.class)
public class ReferAFriendJobTest {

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
        new V3SignupTask("ana@mail.example", "sunflower7").execute();
        idleUntil(() -> UserAccount.getInstance().isLoggedIn());
    }

    @After
    public void tearDown() {
        UserAccount.getInstance().signOut(false);
        server.close();
        JalvatorUpdatedApis.clearCache();
    }

    @Test
    public void theReferralPageShowsTheProgramAndSharesTheMembersInvitation() {
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            RxEventBus.post(new LaunchFragmentEvent(0, null, TellAFriendFragment.class));
            AtomicReference<DrawerActivity> shown = new AtomicReference<>();
            scenario.onActivity(shown::set);
            DrawerActivity activity = shown.get();
            idleUntil(() -> activity.getCurrentFragment() instanceof TellAFriendFragment
                    && ((TextView) activity.findViewById(R.id.title_text_view)).length() > 0);
            assertEquals("Invite friends, get a bonus",
                    ((TextView) activity.findViewById(R.id.title_text_view)).getText().toString());

            activity.findViewById(R.id.refer_a_friend_share_button).performClick();
            idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent started = shadowOf(activity).getNextStartedActivity();
            Intent share = started.getParcelableExtra(Intent.EXTRA_INTENT);
            assertNotNull(share);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            String text = share.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text, text.startsWith("Give your friends a bonus when they join."));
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
