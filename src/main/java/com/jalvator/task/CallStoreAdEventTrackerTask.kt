package com.jalvator.task

import retrofit2.Callback

/**
 * Calls a store ad's event tracking URLs (impression, click), each once; RATManager enqueues the
 * calls, with the callback when one is given, else with one that ignores the answers.
 */
class CallStoreAdEventTrackerTask(
    val eventTrackingUrls: List<String>,
    val callback: Callback<Void>?
)
