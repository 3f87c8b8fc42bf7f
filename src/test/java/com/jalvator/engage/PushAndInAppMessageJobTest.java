package com.jalvator.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.braze.models.inappmessage.InAppMessageModal;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.activity.MainActivity;
import com.jalvator.fragment.PersonalizedPushCampaignFragment;
import com.jalvator.fragment.TellAFriendFragment;
import com.jalvator.util.PicassoHelper;
import com.jalvator.view.AppboyDefaultInAppMessageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Push and in-app messages as the app receives them: an opened push is broadcast to the app's receiver, which opens
 * the screen its link names; an in-app message is shown through the view factory that the app registers at start.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndInAppMessageJobTest {

    @After
    public void tearDown() {
        JalvatorApp.isAppColdStart = true;
        // The referral screen's banner built the image loader on this test's application: let it go with it.
        PicassoHelper.releasePicasso();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anOpenedPushOpensTheScreenItsLinkNames() {
        JalvatorApp.isAppColdStart = false;
        Intent opened = openPush("taf");
        assertEquals(DrawerActivity.class.getName(), opened.getComponent().getClassName());

        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(opened)) {
            AtomicReference<DrawerActivity> shown = new AtomicReference<>();
            scenario.onActivity(shown::set);
            idleUntil(() -> shown.get().getCurrentFragment() instanceof TellAFriendFragment);
        }
    }

    @Test
    public void anOpenedPushWithAnUnknownLinkOpensTheMainScreenOnAColdStart() {
        Intent opened = openPush("no-such-screen");
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void anInAppMessageIsShownThroughTheRegisteredViewFactoryAndItsButtonFollowsItsLink() {
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            AtomicReference<DrawerActivity> shown = new AtomicReference<>();
            scenario.onActivity(shown::set);
            DrawerActivity activity = shown.get();

            InAppMessageModal message = new InAppMessageModal();
            Map<String, String> extras = new HashMap<>();
            extras.put("appNotifType", "PROMO");
            extras.put("description", "Invite a friend this week for a double bonus");
            extras.put("d", "taf");
            message.setExtras(extras);
            BrazeInAppMessageManager.getInstance().addInAppMessage(message);
            BrazeInAppMessageManager.getInstance().requestDisplayInAppMessage();

            AtomicReference<AppboyDefaultInAppMessageView> messageView = new AtomicReference<>();
            idleUntil(() -> {
                messageView.set(find(activity.getWindow().getDecorView(), AppboyDefaultInAppMessageView.class));
                return messageView.get() != null;
            });
            assertTrue(texts(messageView.get()).contains("Invite a friend this week for a double bonus"));

            find(messageView.get(), com.google.android.material.button.MaterialButton.class).performClick();
            idleUntil(() -> activity.getCurrentFragment() instanceof TellAFriendFragment);
        }
    }

    @Test
    public void aPersonalizedCampaignMessageIsNotShownButOpensItsCampaignScreen() {
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            AtomicReference<DrawerActivity> shown = new AtomicReference<>();
            scenario.onActivity(shown::set);
            DrawerActivity activity = shown.get();

            InAppMessageModal message = new InAppMessageModal();
            Map<String, String> extras = new HashMap<>();
            extras.put("appNotifType", "PCC");
            extras.put("ebCampaignId", "42");
            message.setExtras(extras);
            BrazeInAppMessageManager.getInstance().addInAppMessage(message);
            BrazeInAppMessageManager.getInstance().requestDisplayInAppMessage();

            idleUntil(() -> activity.getCurrentFragment() instanceof PersonalizedPushCampaignFragment);
            assertEquals(42L, activity.getCurrentFragment().getArguments().getLong("campaign_id"));
            assertEquals(null, find(activity.getWindow().getDecorView(), AppboyDefaultInAppMessageView.class));
        }
    }

    /** Broadcasts an opened push whose extras name the destination; returns the screen the app starts. */
    private static Intent openPush(String destination) {
        Application app = ApplicationProvider.getApplicationContext();
        Bundle extra = new Bundle();
        extra.putString("d", destination);
        extra.putString("eeid", "push-eeid-1");
        Intent push = new Intent("com.braze.push.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName());
        push.putExtra("extra", extra);
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();

        // The message service's own routing opens the launcher as well; the app's screen carries the push as its source.
        Intent opened = null;
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (started.getIntExtra("source", 0) == R.string.tracking_event_source_value_push_notification) {
                opened = started;
            }
        }
        assertNotNull(opened);
        return opened;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
