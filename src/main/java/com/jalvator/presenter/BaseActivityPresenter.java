/*
 * Forwards an activity's lifecycle to overridable hooks. Creation sets the view up, then restores
 * any saved state. Each resume opens a fresh subscription set and registers with the Otto bus, and
 * each pause undoes both. Subclasses add their Rx subscriptions in subscribeRxEvents.
 */
package com.jalvator.presenter;

import android.os.Bundle;

import com.jalvator.view.BaseActivityView;

import com.twotoasters.servos.util.otto.BusProvider;

import rx.subscriptions.CompositeSubscription;

/**
 * The presenter of an activity's MVP triple; the activity forwards its lifecycle through the dispatch methods.
 */
public abstract class BaseActivityPresenter {

    protected final BaseActivityView activityView;
    protected CompositeSubscription subscriptions = new CompositeSubscription();

    public BaseActivityPresenter(BaseActivityView view) {
        this.activityView = view;
    }

    public final void dispatchCreate(Bundle savedInstanceState) {
        // The view is optional; without one, creation only restores the saved state.
        if (activityView != null) {
            activityView.dispatchCreate();
        }
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    public final void dispatchResume() {
        onResume();
    }

    public final void dispatchPause() {
        onPause();
    }

    public final void dispatchSaveState(Bundle outState) {
        saveState(outState);
    }

    public final void dispatchDestroy() {
        onDestroy();
    }

    protected void onResume() {
        // A CompositeSubscription that has been unsubscribed on pause drops anything added later,
        // so each resume needs a new one.
        subscriptions = new CompositeSubscription();
        subscribeToEvents();
        BusProvider.register(this);
    }

    protected void onPause() {
        BusProvider.unregister(this);
        // This ends every subscription added since the last resume.
        subscriptions.unsubscribe();
    }

    protected void onDestroy() {
    }

    /** Subscribes to the bus while the activity is resumed; add each subscription to {@link #subscriptions}. */
    protected void subscribeToEvents() {
        subscribeEvents();
    }

    protected void subscribeEvents() {
        subscribeRxEvents();
    }

    protected void subscribeRxEvents() {
    }

    protected void saveState(Bundle outState) {
    }

    protected void restoreState(Bundle savedInstanceState) {
    }

}
