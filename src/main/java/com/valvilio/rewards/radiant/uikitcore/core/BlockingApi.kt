package com.valvilio.rewards.radiant.uikitcore.core

/** Marks a call that blocks the calling thread until it is done: keep it off the main thread. */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION)
annotation class BlockingApi
