@file:JvmName("CoroutineUtilsKt")

package com.jalvator.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

// Runs the block in a child coroutine and returns its Job once the scope completes
suspend fun coroutine(block: suspend CoroutineScope.() -> Unit): Job = coroutineScope {
    // coroutineScope waits for this child, so the returned Job has already completed.
    launch { block() }
}
