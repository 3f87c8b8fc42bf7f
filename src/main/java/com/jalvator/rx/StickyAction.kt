package com.jalvator.rx

import rx.Observable
import rx.subjects.BehaviorSubject

/**
 * An action that keeps its last value: an observer that subscribes after [emit] still receives the latest value,
 * then every later one.
 */
class StickyAction<T> {

    private val subject = BehaviorSubject.create<T>()

    fun emit(value: T) {
        subject.onNext(value)
    }

    fun toObservable(): Observable<T> = subject.asObservable()
}
