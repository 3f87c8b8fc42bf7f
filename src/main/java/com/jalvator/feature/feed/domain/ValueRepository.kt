/*
 * Defines how a single current value is stored, read, observed and reset.
 */
package com.jalvator.feature.feed.domain

import kotlinx.coroutines.flow.Flow

interface ValueRepository<T> {
    fun setCurrentValue(value: T)
    fun getCurrentValue(): T?
    val value: Flow<T>
    fun reset()
}
