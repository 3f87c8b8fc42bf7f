/*
 * Wraps a flow of nullable splash responses so that each collection routes values through
 * SplashResponseNotNullCollector, and collectors receive only accepted non-null responses.
 */
package com.jalvator.feature.onboarding.viewModel

import com.jalvator.feature.onboarding.response.SplashResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SplashResponseNotNullFlow(
    private val origin: Flow<SplashResponse?>, private val model: ProgressBarViewModel?
) : Flow<SplashResponse> {
    override suspend fun collect(collector: FlowCollector<SplashResponse>) {
        origin.collect(SplashResponseNotNullCollector(collector, model))
    }
}
