package com.jalvator.presenter;

import com.twotoasters.servos.util.otto.BusProvider;

import rx.subscriptions.CompositeSubscription;

/**
 * A presenter that only listens on the event bus, between {@link #register()} and {@link #unregister()}.
 */
public abstract class EventPresenter {

    /** Both names hold the same subscriptions. */
    protected CompositeSubscription subscriptions = new CompositeSubscription();
    protected CompositeSubscription compositeSubscription = subscriptions;

    public void register() {
        subscriptions = new CompositeSubscription();
        compositeSubscription = subscriptions;
        subscribeToEvents();
        BusProvider.register(this);
    }

    public void unregister() {
        BusProvider.unregister(this);
        subscriptions.unsubscribe();
    }

    /** Subscribes to the bus; add each subscription to {@link #subscriptions}. */
    protected void subscribeToEvents() {
        subscribeEvents();
    }

    protected void subscribeEvents() {
    }
}
