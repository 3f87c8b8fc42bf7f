package com.jalvator.feature.onboarding.incentiveService

/**
 * Where a service's fetch stands: not started, loading, done, or failed (a failed or unstarted one
 * may be fetched again).
 */
enum class ServiceState {
    NOT_STARTED,
    LOADING,
    SUCCESS,
    FAILED
}
