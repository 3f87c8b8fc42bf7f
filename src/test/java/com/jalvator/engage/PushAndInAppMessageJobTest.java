package com.jalvator.engage;

import static com.jalvator.start.JobTestSupport.activity;
import static com.jalvator.start.JobTestSupport.find;
import static com.jalvator.start.JobTestSupport.idleUntil;
import static com.jalvator.start.JobTestSupport.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.test.core.app.ActivityScenario;

import com.braze.models.inappmessage.InAppMessageModal;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.jalvator.JalvatorApp;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.activity.MainActivity;
import com.jalvator.fragment.TellAFriendFragment;
import com.jalvator.start.JobTestSupport;
import com.jalvator.util.PicassoHelper;
import com.jalvator.view.AppboyDefaultInAppMessageView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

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
            DrawerActivity shown = activity(scenario);
            idleUntil(() -> shown.getCurrentFragment() instanceof TellAFriendFragment);
        }
    }

    @Test
    public void anOpenedPushWithAnUnknownLinkOpensTheMainScreenOnAColdStart() {
        Intent opened = openPush("no-such-screen");
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    // The button closes the message as it follows the link, so that the next message shows.
    @Test
    public void anInAppMessageIsShownThroughTheRegisteredViewFactoryAndItsButtonFollowsItsLink() {
        try (ActivityScenario<DrawerActivity> scenario = ActivityScenario.launch(DrawerActivity.class)) {
            DrawerActivity activity = activity(scenario);
            AppboyDefaultInAppMessageView messageView = show(activity, "Invite a friend this week for a double bonus", "taf");

            find(messageView, com.google.android.material.button.MaterialButton.class).performClick();
            idleUntil(() -> activity.getCurrentFragment() instanceof TellAFriendFragment);
            // The message service's view wrapper starts its closing fade after handing it to the view, and the host's
            // animation runner drops an animation whose start moved after it was handed over: the fade is run to its
            // end, as a device's drawing does, and its end takes the message away.
            Animation fade = messageView.getAnimation();
            fade.getTransformation(fade.getStartTime() + fade.getDuration(), new Transformation());
            assertNull(messageView.getParent());

            show(activity, "Shop the weekend deals", "nf");
        }
    }

    /** Publishes a promotion that links to the destination and waits for the app's view of it. */
    private static AppboyDefaultInAppMessageView show(DrawerActivity activity, String description, String destination) {
        InAppMessageModal message = new InAppMessageModal();
        Map<String, String> extras = new HashMap<>();
        extras.put("appNotifType", "PROMO");
        extras.put("description", description);
        extras.put("d", destination);
        message.setExtras(extras);
        BrazeInAppMessageManager.getInstance().addInAppMessage(message);
        BrazeInAppMessageManager.getInstance().requestDisplayInAppMessage();

        AtomicReference<AppboyDefaultInAppMessageView> messageView = new AtomicReference<>();
        idleUntil(() -> {
            messageView.set(find(activity.getWindow().getDecorView(), AppboyDefaultInAppMessageView.class));
            return messageView.get() != null && textsOf(messageView.get()).contains(description);
        });
        return messageView.get();
    }

    /** Broadcasts an opened push whose extras name the destination; returns the screen the app starts. */
    private static Intent openPush(String destination) {
        Bundle extra = new Bundle();
        extra.putString("d", destination);
        return JobTestSupport.openPush(extra);
    }
}
