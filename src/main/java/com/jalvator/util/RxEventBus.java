/*
 * Process-wide event bus over one serialized PublishSubject. post can be called from any thread,
 * and observe delivers on the Android main thread. Subscribers receive only events posted after
 * they subscribe.
 */
package com.jalvator.util;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public final class RxEventBus {

    private static RxEventBus instance;

    private final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());

    private RxEventBus() {}

    public static synchronized RxEventBus getInstance() {
        if (instance == null) {
            instance = new RxEventBus();
        }
        return instance;
    }

    public static void post(Object o) {
        getInstance().subject.onNext(o);
    }

    public static Observable<Object> observe() {
        return getInstance()
            .subject
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .retry();
    }
}
