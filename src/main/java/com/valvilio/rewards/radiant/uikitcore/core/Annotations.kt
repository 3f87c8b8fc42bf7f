/*
 * Declares a suspend function that wraps an empty runBlocking call.
 */
package com.valvilio.rewards.radiant.uikitcore.core

import kotlinx.coroutines.runBlocking

/**
 * runBlocking blocks the calling thread until its empty block finishes.
 */
@BlockingApi
suspend fun runBlockingFunction() = runBlocking { }
