package com.jalvator.adapter;

import android.view.View;

import com.valvilio.corebase.utils.RxEventBus;

class PrimaryCampaignAdapter$2 implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // This event always carries a null store, so subscribers cannot read the tapped store from
        // it.
        RxEventBus.post(new PrimaryCampaignAdapter.PrimaryCampaignLayoutClickedEvent(null));
    }
}
