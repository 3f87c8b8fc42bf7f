package com.valvilio.corebase.utils;

import rx.Observable;

/**
 * The app's event bus under its newer name. It is the same bus as {@link com.jalvator.util.RxEventBus}: both post
 * into and observe one subject, so an event posted through either reaches every subscriber.
 */
public final class RxEventBus {

    private RxEventBus() {
    }

    public static void post(Object event) {
        com.jalvator.util.RxEventBus.post(event);
    }

    /** Events posted from now on, delivered on the main thread. */
    public static Observable<Object> toObservable() {
        return com.jalvator.util.RxEventBus.observe();
    }

    public static Observable<Object> observe() {
        return toObservable();
    }

    public static Observable<Object> observable() {
        return toObservable();
    }
}
