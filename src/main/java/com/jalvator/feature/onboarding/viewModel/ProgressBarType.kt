package com.jalvator.feature.onboarding.viewModel

/** Whether the rewards hub progress bar shows. */
data class ProgressBarType(val enabled: Boolean)
