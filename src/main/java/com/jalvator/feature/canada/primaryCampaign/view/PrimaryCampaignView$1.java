/*
 * Counts down a campaign deadline once a second and rewrites the countdown TextView on each tick.
 * When it ends, it drops the parent view's reference, shows the zero value and publishes an event
 * that starts a scheduled campaign sync.
 */
package com.jalvator.feature.canada.primaryCampaign.view;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.jalvator.service.ScheduledCampaignJobIntentService;
import com.jalvator.util.CountdownHelper;
import com.valvilio.corebase.utils.RxEventBus;

/**
 * Campaign countdown timer; posts a campaign sync event when it finishes.
 */
class PrimaryCampaignView$1 extends CountDownTimer
{
    public final PrimaryCampaignView parentView;
    public final TextView countdownText;
    public final boolean showDays;

    public PrimaryCampaignView$1(PrimaryCampaignView view, long millisInFuture, TextView countdownText, boolean showDays)
    {
        // The tick interval is 1000 ms, so onTick runs about once a second until millisInFuture
        // has passed.
        super(millisInFuture, 1000);
        this.parentView = view;
        this.countdownText = countdownText;
        this.showDays = showDays;
    }

    @Override
    public final void onFinish()
    {
        // Clearing the parent's countdownTimer field means the parent no longer holds this
        // finished timer.
        this.parentView.countdownTimer = null;
        // Uses the same format as onTick with 0 ms left, so the last text shown is the zero value
        // rather than whatever the final tick wrote.
        CountdownHelper.updateCountdownText("%02d%1s:%02d%1s:%02d%1s", this.countdownText, this.showDays, 0L);
        RxEventBus.publish(new ScheduledCampaignJobIntentService.StartScheduledCampaignSyncEvent());
    }

    @Override
    public final void onTick(long millisUntilFinished)
    {
        CountdownHelper.updateCountdownText("%02d%1s:%02d%1s:%02d%1s", this.countdownText, this.showDays, millisUntilFinished);
    }
}
