/*
 * Broadcasts a push message to the app, waits for the notification that the app's receiver posts,
 * and checks its title, text and colour. It then feeds the notification's saved tap intent to the
 * message service's trampoline activity. From the activities the app starts, it picks the one
 * marked with the push-notification source, which must open the drawer screen on the referral
 * fragment. The trampoline is torn down whether or not the checks pass.
 */
package com.jalvator.engage;

import static com.jalvator.start.JobTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.braze.push.NotificationTrampolineActivity;
import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.feature.legacyDesign.LegacyColorsConfig;
import com.jalvator.fragment.TellAFriendFragment;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A push message as the app receives it: its receiver builds the notification through the factory the app registers
 * with the message service, in the app's colour, and tapping it opens the screen the push's link names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationFactoryJobTest {

    @Test
    public void aReceivedPushShowsItsNotificationWhoseTapOpensTheScreenItsLinkNames() {
        Application app = ApplicationProvider.getApplicationContext();
        // Sent with the platform's push receive action and limited to this app's package, so only
        // its receivers get it.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
        push.putExtra("_ab", "true");
        // The title and body go under t and a; the assertions below read them back as the
        // notification's title and text.
        push.putExtra("t", "Double bonus week");
        push.putExtra("a", "Invite a friend and you both get more");
        // The d value taf is the link that must open the referral fragment, as the final check
        // confirms.
        push.putExtra("extra", "{\"d\":\"taf\",\"eeid\":\"push-eeid-2\"}");
        app.sendBroadcast(push);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AtomicReference<Notification> shown = new AtomicReference<>();
        // Polls the shadow notification manager until at least one notification is posted, then
        // takes the first.
        idleUntil(() -> {
            shown.set(shadowOf(notifications).getAllNotifications().isEmpty() ? null
                    : shadowOf(notifications).getAllNotifications().get(0));
            return shown.get() != null;
        });
        Notification notification = shown.get();
        assertEquals("Double bonus week", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Invite a friend and you both get more",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The colour must equal the brand colour from the legacy colours config.
        assertEquals(LegacyColorsConfig.INSTANCE.getBrandColor(), notification.color);

        // The tap goes through the message service's trampoline, which hands the opened push back to the app.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // setup drives the trampoline through create, start and resume, so it runs with the tap
        // intent as if the user had tapped.
        ActivityController<NotificationTrampolineActivity> trampoline =
                Robolectric.buildActivity(NotificationTrampolineActivity.class, tap).setup();
        try {
            AtomicReference<Intent> opened = new AtomicReference<>();
            idleUntil(() -> {
                // Drains every started activity on each poll; only the one whose source extra
                // equals the push-notification resource id is kept, and the others are skipped.
                for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                    if (started.getIntExtra("source", 0) == R.string.tracking_event_source_value_push_notification) {
                        opened.set(started);
                    }
                }
                return opened.get() != null;
            });
            assertEquals(DrawerActivity.class.getName(), opened.get().getComponent().getClassName());
            // The screen to show is passed as a class extra, not as a link string.
            assertEquals(TellAFriendFragment.class, opened.get().getSerializableExtra(DrawerActivity.EXTRA_FRAGMENT_TO_LAUNCH));
        } finally {
            // Pause, stop and destroy run even when an assertion above fails.
            trampoline.pause().stop().destroy();
        }
    }
}
