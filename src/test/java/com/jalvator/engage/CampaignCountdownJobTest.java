package com.jalvator.engage;

import static com.jalvator.start.JobTestSupport.activity;
import static com.jalvator.start.JobTestSupport.idleUntil;
import static com.jalvator.start.JobTestSupport.find;
import static com.jalvator.start.JobTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.braze.models.inappmessage.InAppMessageModal;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.jalvator.R;
import com.jalvator.activity.DrawerActivity;
import com.jalvator.event.ShowCroutonEvent;
import com.jalvator.fragment.PersonalizedPushCampaignFragment;
import com.jalvator.start.JobTestSupport;
import com.jalvator.task.FetchCampaignDataByCampaignId;
import com.jalvator.view.AppboyDefaultInAppMessageView;
import com.valvilio.corebase.utils.RxEventBus;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A scheduled campaign opened from its message (which is not shown itself): the campaign screen reads the start time the server gives and,
 * before it, shows the pending state with the time left.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignCountdownJobTest {

    @Rule
    public final JobTestSupport job = new JobTestSupport().withStandIn();

    @Test
    public void aCampaignBeforeItsStartShowsTheCountdown() throws Exception {
        DrawerActivity activity = activity(job.mainScreen());

        FetchCampaignDataByCampaignId.FetchCampaignDataSuccessEvent fetched = openCampaign903();
        assertTrue(activity.getCurrentFragment() instanceof PersonalizedPushCampaignFragment);
        // The message itself is not shown: it names the campaign the screen opens with.
        assertEquals(903L, activity.getCurrentFragment().getArguments().getLong("campaign_id"));
        assertNull(find(activity.getWindow().getDecorView(), AppboyDefaultInAppMessageView.class));
        long hoursToStart = (fetched.campaignModel.getStartTime() * 1000L - System.currentTimeMillis()) / 3_600_000L;
        assertEquals(4, hoursToStart);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        View screen = activity.getCurrentFragment().getView();
        TextView countdown = screen.getRootView().findViewById(R.id.pms_TextView_countdown);
        // The fetched campaign reaches the screen from the bus's thread: wait for it rather than for a set time.
        idleUntil(() -> countdown.getVisibility() == View.VISIBLE);
        assertTrue(countdown.getText().toString(), countdown.getText().toString().startsWith("4 "));
        assertEquals(View.VISIBLE, ((TextView) screen.getRootView().findViewById(R.id.pms_TextView_status)).getVisibility());
    }

    // The campaign shown, a campaign fetch fails (as it does offline): the screen keeps what it shows and says the
    // campaign could not be loaded, once, rather than fetching it again and again.
    @Test
    public void aCampaignFetchThatFailsOfflineIsReportedOnceAndNotFetchedAgainAndAgain() throws Exception {
        DrawerActivity activity = activity(job.mainScreen());
        openCampaign903();
        View screen = activity.getCurrentFragment().getView();
        idleUntil(() -> screen.getRootView().findViewById(R.id.pms_TextView_countdown).getVisibility() == View.VISIBLE);

        RxEventBus.post(new FetchCampaignDataByCampaignId.FetchCampaignDataFailureEvent());
        settle(2_000);

        int failures = 0;
        for (Object event : job.api().events) {
            failures += event instanceof FetchCampaignDataByCampaignId.FetchCampaignDataFailureEvent ? 1 : 0;
        }
        assertEquals("failed fetches", 1, failures);
        ShowCroutonEvent shown = job.api().await(ShowCroutonEvent.class);
        assertEquals(activity.getString(R.string.campaign_error_message), shown.getText());
        assertTrue(activity.getCurrentFragment() instanceof PersonalizedPushCampaignFragment);
    }

    /** A campaign message names campaign 903, which starts in four hours; the campaign screen it opens fetches it. */
    private FetchCampaignDataByCampaignId.FetchCampaignDataSuccessEvent openCampaign903() throws InterruptedException {
        InAppMessageModal message = new InAppMessageModal();
        Map<String, String> extras = new HashMap<>();
        extras.put("appNotifType", "PCC");
        extras.put("ebCampaignId", "903");
        message.setExtras(extras);
        BrazeInAppMessageManager.getInstance().addInAppMessage(message);
        BrazeInAppMessageManager.getInstance().requestDisplayInAppMessage();
        return job.api().await(FetchCampaignDataByCampaignId.FetchCampaignDataSuccessEvent.class);
    }
}
