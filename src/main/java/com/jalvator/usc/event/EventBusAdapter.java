/*
 * Relays bus events to a UscActivity. attach stores the activity and registers with BusProvider,
 * and detach clears it and unregisters. Each handler calls the stored activity directly, so events
 * are only handled between attach and detach.
 */
package com.jalvator.usc.event;

import com.jalvator.usc.activity.UscActivity;
import com.jalvator.usc.util.BusProvider;
import com.squareup.otto.Subscribe;

public class EventBusAdapter {
    private UscActivity activity;

    public void attach(UscActivity presenter) {
        this.activity = presenter;
        BusProvider.register(this);
    }

    public void detach() {
        this.activity = null;
        BusProvider.unregister(this);
    }

    @Subscribe
    public void showCrouton(ShowCroutonEvent event) {
        activity.showCrouton(event);
    }

    @Subscribe
    public void backPress(BackPressEvent event) {
        activity.onBackPressed();
    }

    @Subscribe
    public void setResult(RequestSetActivityResultEvent event) {
        activity.setActivityResult(event.getResultCode(), event.getData());
        // The result is set before finish so it is in place when the activity closes.
        if(event.shouldFinish()) {
            activity.finish();
        }
    }
}
