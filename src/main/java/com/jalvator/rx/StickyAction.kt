package com.jalvator.rx

import rx.Observable
import rx.subjects.BehaviorSubject

/**
 * An action that keeps its last value: an observer that subscribes after [emit] still receives the latest value,
 * then every later one. After [clear] a new observer receives nothing until the next [emit].
 */
class StickyAction<T> {

    private val subject = BehaviorSubject.create<Any>()

    fun emit(value: T) {
        subject.onNext(value)
    }

    /** Forgets the last value; observers already subscribed keep receiving later ones. */
    fun clear() {
        subject.onNext(CLEARED)
    }

    @Suppress("UNCHECKED_CAST")
    fun toObservable(): Observable<T> = subject.asObservable().filter { it !== CLEARED }.map { it as T }

    private object CLEARED
}
