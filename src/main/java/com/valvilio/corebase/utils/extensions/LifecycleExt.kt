package com.valvilio.corebase.utils.extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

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

fun <T> LifecycleOwner.collectFlowWithLifecycle(flow: Flow<T>, state: Lifecycle.State, collector: suspend (T) -> Unit) =
    collectWhenStarted(flow, state, collector)
