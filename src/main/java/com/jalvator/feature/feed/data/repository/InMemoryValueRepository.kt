package com.jalvator.feature.feed.data.repository

import com.jalvator.feature.feed.domain.ValueRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

/**
 * Repository holding the current value of a feed in memory.
 * [reset] restores the initial value.
 */
class InMemoryValueRepository<T>(private val initialValue: T) : ValueRepository<T> {

    // Hold the current value in memory, starting with the initial value.
    private val state = MutableStateFlow(initialValue)
    /**
     * When T is nullable, filterNotNull keeps null out of collectors, while getCurrentValue can
     * still return it.
     */
    override val value: Flow<T> = state.filterNotNull()

    override fun setCurrentValue(value: T) {
        // StateFlow drops a value equal to the current one, so collectors are not notified again.
        state.value = value
    }

    override fun getCurrentValue(): T? = state.value

    override fun reset() {
        state.value = initialValue
    }
}
