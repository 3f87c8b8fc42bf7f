/*
 * Click listener that publishes a CampaignShowMoreClickedEvent on RxEventBus, leaving the response
 * to whatever observes that bus.
 */
package com.jalvator.feature.canada.primaryCampaign.view;

import android.view.View;

import com.valvilio.corebase.utils.RxEventBus;

class PrimaryCampaignView$2 implements View.OnClickListener
{

    public PrimaryCampaignView$2()
    {
        super();
    }

    @Override
    public final void onClick(View view)
    {
        RxEventBus.publish(new PrimaryCampaignView.CampaignShowMoreClickedEvent());
    }
}
