package com.valvilio.corebase.utils.extensions

import androidx.lifecycle.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.Flow

/**
 * Collects the flow while the owner is at least in state; collection stops below it and starts again
 * when the owner comes back.
 */
fun <T> LifecycleOwner.collectWhenStarted(flow: Flow<T>, state: Lifecycle.State, collector: suspend (T) -> Unit) {
    lifecycleScope.launch {
        repeatOnLifecycle(state) {
            flow.collect { collector(it) }
        }
    }
}
