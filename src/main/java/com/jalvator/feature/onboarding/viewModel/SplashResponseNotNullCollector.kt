/*
 * Forwards downstream only splash responses that are non-null, pass RewardsHubRepo's check and
 * have a non-blank title or subtitle; others are silently dropped.
 */
package com.jalvator.feature.onboarding.viewModel

import com.jalvator.feature.onboarding.incentiveService.progressiveRewards.repository.RewardsHubRepo
import com.jalvator.feature.onboarding.response.SplashResponse
import kotlinx.coroutines.flow.FlowCollector

class SplashResponseNotNullCollector(
  private val downstream: FlowCollector<SplashResponse>,
  private val model: ProgressBarViewModel?
) : FlowCollector<SplashResponse?> {
  override suspend fun emit(value: SplashResponse?) {
    val flowValue = value?.takeIf {
      // A blank title still passes when the subtitle has text.
      RewardsHubRepo.isValidSplashResponse(it) && (!it.title.isNullOrBlank() || !it.subtitle.isNullOrBlank())
    }
    flowValue?.let { downstream.emit(it) }
  }
}
